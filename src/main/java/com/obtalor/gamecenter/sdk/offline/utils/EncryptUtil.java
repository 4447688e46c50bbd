/*
 * Encodes text as Base64 of its UTF-8 bytes on one line; NO_WRAP leaves out line breaks.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 分数上报的编码：UTF-8 的 Base64（可还原）
 */
public class EncryptUtil {

	public static String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
