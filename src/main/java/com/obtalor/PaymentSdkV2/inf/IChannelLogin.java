/*
 * Lets a platform report its name; ChannelManager puts this name into login results.
 */
package com.obtalor.PaymentSdkV2.inf;

/**
 * 有渠道登录的平台
 */
public interface IChannelLogin {
    String getPlatName();
}
