/*
 * Holds a single shared static boolean flag, initially false.
 */
package com.obtalor.sdk.share;

public class WXUtil {
	public static boolean iswxshare=false;
}
