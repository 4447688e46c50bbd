/*
 * Runs one purchase. It takes the first configured platform and reads the charge point's price,
 * name and product code from its config. It then asks the anti-addiction check whether that amount
 * may be spent, and has the platform place the order and pay. Every exit goes through finish,
 * which sets code 1 or 2, logs the result fields and calls the callback. A channel code of 100
 * counts as success and also adds the price to the amount already spent.
 */
package com.obtalor.PaymentSdkV2;

import android.content.Context;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.config.PlatformConfig;
import com.obtalor.PaymentSdkV2.model.PayParam;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.PaymentSdkV2.model.PlatformManager.PlatformCallback;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * 计费: 第一个支付平台的计费点配置 -> 防沉迷限额 -> 平台下单 -> 渠道支付; 结果 code 1 成功, 2 失败
 */
public class PayLogic {

    public static void doCharge(final int id, final GAction2<Boolean, PayResult> callback) {
        final PayResult result = new PayResult();
        result.chargeId = id;
        // Returning true right away means only the first platform is used, and its name goes into
        // result.platform.
        final PlatformAdapter[] found = new PlatformAdapter[1];
        PlatformManager.forEach(new PlatformCallback() {
            @Override
            public boolean onResult(String platform, PlatformAdapter adapter) {
                result.platform = platform;
                found[0] = adapter;
                return true;
            }
        });
        final PlatformAdapter adapter = found[0];
        final Context context = SDKConfig.getApp();
        // The charge id is the lookup key as text, e.g. 3 gives "3". Without a platform there is
        // no config to read, so this also ends as "no charge point".
        JSONObject charge = adapter == null ? null : PlatformConfig.getPaymentChargeInfo(context, result.platform, "" + id);
        if (charge == null) {
            finish(result, false, "没有计费点" + id, callback);
            return;
        }
        final PayParam param = new PayParam();
        param.chargeIndex = id;
        // A missing price reads as 0.
        param.price = (float) charge.optDouble("price", 0);
        param.chargeName = charge.optString("name");
        param.platId = charge.optString("productCode");
        result.price = param.price;
        GLog.i("计费点" + id + " " + param.chargeName + " " + param.price + " " + param.platId);

        // 防沉迷限额
        CertificationAPI.doBillingPayment(context, param.price, new GAction2<Boolean, String>() {
            @Override
            public void onResult(Boolean canPay, String msg) {
                // The check's message is passed on as the failure message.
                if (!canPay) {
                    finish(result, false, msg, callback);
                    return;
                }
                adapter.doPay(param, result, new PaymentCallback() {
                    @Override
                    public void onCallback(int code, String msg, Object data) {
                        if (code == 100) {
                            // Only a successful payment is added to the amount spent, so failed or
                            // cancelled ones do not count toward the limit.
                            CertificationAPI.addGamePrice(context, param.price);
                        }
                        // Only 100 is success; 101, 102 or anything else ends as code 2.
                        finish(result, code == 100, msg, callback);
                    }
                });
            }
        });
    }

    private static void finish(PayResult result, boolean success, String msg, GAction2<Boolean, PayResult> callback) {
        result.code = success ? 1 : 2;
        result.message = msg;
        PayLogManager.addEvent("chargeId", "" + result.chargeId);
        PayLogManager.addEvent("price", "" + result.price);
        PayLogManager.addEvent("platform", result.platform);
        // orderId stays empty unless the platform placed an order.
        PayLogManager.addEvent("orderId", result.orderId);
        PayLogManager.addEvent("code", "" + result.code);
        callback.onResult(success, result);
    }
}
