/*
 * Thin wrappers over android.util.Log; printStackTrace logs under the tag Unity.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * 日志输出
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		// The concatenation turns a null message into the text null, which android.util.Log would
		// otherwise reject.
		android.util.Log.e(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}

	public static void printStackTrace(Throwable e) {
		android.util.Log.e("Unity", "", e);
	}
}
