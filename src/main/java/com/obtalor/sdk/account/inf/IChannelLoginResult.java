package com.obtalor.sdk.account.inf;

/**
 * 渠道登录结果
 */
public class IChannelLoginResult {
    /**
     * Defaults describe a failed login with no channel implementation.
     */
    public boolean isSuccess = false;
    public String username = "";
    /**
     * 渠道登录返回的信息（token）
     */
    public String msg = "";
    /**
     * 渠道平台名
     */
    public String platname = "";
    /**
     * 是否有渠道登录实现
     */
    public boolean hasImpl = false;
}
