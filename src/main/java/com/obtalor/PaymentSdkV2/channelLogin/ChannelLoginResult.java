/*
 * The defaults describe a failed login with no user name and no credential.
 */
package com.obtalor.PaymentSdkV2.channelLogin;

/**
 * 渠道登录结果: msg 是渠道登录的凭据(或失败原因)
 */
public class ChannelLoginResult {
    public boolean isSuccess = false;
    public String username = "";
    public String msg = "";
}
