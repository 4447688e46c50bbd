/*
 * Returns text from decrypt unchanged; the constructor's key is not used.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * 隐藏字符串的解密。这里不解密：原文原样返回（隐藏的字符串保持隐藏）。
 */
public class DES {

	public DES(String key) {
	}

	public String decrypt(String text) {
		return text;
	}
}
