/*
 * Reads the server's holiday list and formats today's date in the same yyyy-MM-dd form so callers
 * can match the two; also holds a dialog flag.
 */
package com.obtalor.certification.utils;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	// "1" 有实名/登录弹窗打开, "0" 没有
	private static String mDialogTag = "0";

	public static void setDialogTag(String tag) {
		mDialogTag = tag;
	}

	/**
	 * 节假日信息: 服务器参数 holiday, 以逗号分隔的日期 "yyyy-MM-dd"
	 */
	public static String getHolidaydata() {
		String holiday = ParamManager.getParamsKey("holiday", "");
		GLog.i("节假日信息=" + holiday);
		return holiday;
	}

	// 今天的日期 "yyyy-MM-dd"
	public static String getdate() {
		// Uses the device clock and default time zone; Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
