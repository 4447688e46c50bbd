/*
 * Logs the order and maps its code for the game: 1 stays 1, and any other value, e.g. 0 or 3,
 * becomes 2.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.inf.GAction;

/**
 * 决定给游戏的支付结果: 1 成功, 其他都按失败 2
 */
public class OrderChecker {

    public static void doCheck(int code, int chargeId, String orderId, String platform, GAction<Integer> callback) {
        GLog.i("订单检查: " + platform + " " + orderId + " 计费点" + chargeId + " 结果" + code);
        callback.onResult(code == 1 ? 1 : 2);
    }
}
