/*
 * Builds the three message addresses by appending farm paths to baseUrl. MsgApi reads them through
 * package access.
 */
package com.obtalor.sdk.net.message;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class MsgUrlConfig extends BaseUrlConfig{
	
	protected static final String sendMsg		= baseUrl + "farm/sendMsg";			//发送消息
	protected static final String sendMsgMarket	= baseUrl + "farm/sendMsgMarket";	//发送消息（Dreammarket）
	protected static final String receiveMsg	= baseUrl + "farm/receiveMsg";		//接收消息

}
