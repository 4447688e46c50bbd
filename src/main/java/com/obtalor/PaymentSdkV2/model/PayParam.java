/*
 * A plain mutable holder for one payment request's price, names, index and extra data.
 */
package com.obtalor.PaymentSdkV2.model;

public class PayParam {
    public float price;
    public String chargeName;
    public String platId;
    public int chargeIndex;
    public Object extra;
}
