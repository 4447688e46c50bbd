package com.obtalor.PaymentSdkV2.Logic;

/**
 * 渠道回调: 支付时 100 成功, 101 失败, 102 取消; 退出时 100 直接退出, 103 由SDK询问
 */
public interface PaymentCallback {
    /**
     * The base adapter passes null as data in every call it makes.
     */
    void onCallback(int code, String msg, Object data);
}
