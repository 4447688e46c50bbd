/*
 * init only logs that there is no provider, and getOaid returns the stored field, which no code
 * here ever changes.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

import com.obtalor.sdk.base.GLog;

/**
 * 设备的OAID. 这里没有带OAID的提供方, 所以一直是""
 */
public class OaidUtils {
    private static String mOaid = "";

    public static void init(Context context) {
        GLog.i("oaid: no provider, empty");
    }

    public static String getOaid(Context context) {
        return mOaid;
    }
}
