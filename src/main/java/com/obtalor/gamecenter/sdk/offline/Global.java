/*
 * Holds process-wide static values shared across the SDK: a test flag and a time.
 */
package com.obtalor.gamecenter.sdk.offline;

public class Global {
	/** 测试模式：不向Unity发消息 */
	public static boolean isTest = false;
	/** 服务器登录时间 */
	public static long curTime = 0;
}
