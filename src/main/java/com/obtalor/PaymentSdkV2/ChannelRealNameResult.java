/*
 * Holds a channel's real-name answer; the defaults mean not verified, age 0 and no user name.
 */
package com.obtalor.PaymentSdkV2;

/**
 * 渠道实名认证结果
 */
public class ChannelRealNameResult {
    public boolean isSuccess = false;
    public int age = 0;
    public String username = "";
}
