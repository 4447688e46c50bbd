/*
 * Builds the mail addresses from baseUrl. heart uses the farm path, while the other two use
 * dreammarket.
 */
package com.obtalor.sdk.net.mail;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class MailUrlConfig extends BaseUrlConfig{
	
	protected static final String getMails		= baseUrl + "dreammarket/getMails";			//获取邮件
	protected static final String rmMail		= baseUrl + "dreammarket/rmMail";			//删除邮件
	protected static final String heart			= baseUrl + "farm/heart";					//处理heart逻辑

}
