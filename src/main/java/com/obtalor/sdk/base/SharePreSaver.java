/*
 * Stores and reads string and int values in the app-private SharedPreferences file "game_file".
 * Every read and write logs its key and value.
 */
package com.obtalor.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreSaver {

    public static void set(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after set already sees the value.
        sp.edit().putString(key, value).apply();
        GLog.i("set [" + key + " => " + value + "]");
    }

    public static void set(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
        GLog.i("set [" + key + " => " + value + "]");
    }

    public static String get(Context context, String key, String defVal) {
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException when the key holds an int, so a key must
        // always be read with the same type it was stored with.
        String ret = sp.getString(key, defVal);
        GLog.i("get [" + key + " => " + ret + "]");
        return ret;
    }

    /**
     * Returns defVal only when the key is absent; a stored 0 is returned as 0.
     */
    public static int get(Context context, String key, int defVal) {
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        int ret = sp.getInt(key, defVal);
        GLog.i("get [" + key + " => " + ret + "]");
        return ret;
    }

}
