/*
 * The text fields start empty rather than null, so a result that fails early still logs an empty
 * platform and order id.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * 一次支付的结果: code 1 成功, 2 失败
 */
public class PayResult {
    public int chargeId;
    public float price;
    public int code;
    public String platform = "";
    public String orderId = "";
    public String message = "";
}
