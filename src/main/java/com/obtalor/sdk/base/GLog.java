/*
 * Thin wrapper over android.util.Log that writes every message under the tag GSDK. ex logs a
 * throwable's stack at error level with an empty message.
 */
package com.obtalor.sdk.base;

import android.util.Log;

public class GLog {
    private static final String TAG = "GSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void ex(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void formatI(String format, Object... args) {
        i(String.format(format, args));
    }
}
