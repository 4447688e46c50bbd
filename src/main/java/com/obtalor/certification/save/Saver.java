/*
 * Wraps one private SharedPreferences file with string and int getters and setters, shared by the
 * certification and anti-addiction code.
 */
package com.obtalor.certification.save;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实名认证、防沉迷的本地数据, 存在私有文件 "certification_file" 中
 */
public class Saver {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("certification_file", Context.MODE_PRIVATE);
	}

	public static void set(Context context, String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a read right after
		// set sees the new value.
		getSp(context).edit().putString(key, value).apply();
	}

	public static void set(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).apply();
	}

	public static String get(Context context, String key, String defVal) {
		return getSp(context).getString(key, defVal);
	}

	public static int get(Context context, String key, int defVal) {
		return getSp(context).getInt(key, defVal);
	}
}
