/*
 * Assorted Android helpers: process name lookup, asset properties, resource ids looked up by name,
 * a timestamp, and string values in named SharedPreferences files.
 */
package com.obtalor.sdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class Utils {

    /**
     * Scans the running processes for pid. When the list is null or has no match, it falls back to
     * the package name, which is also the main process's default name.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /**
     * A value of a properties file of the assets, "" when the file or the key is missing.
     */
    public static String getFilePro(Activity activity, String assetName, String key) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(FileUtil.readAssets(activity, assetName)));
        } catch (Exception e) {
            // Any read or parse failure returns "", the same as a missing key.
            return "";
        }
        return properties.getProperty(key, "").trim();
    }

    public static int getLayout(Context context, String name) {
        // getIdentifier returns 0 when no resource has that name, so a missing layout name gives 0
        // and not an exception.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String gettime() {
        // Formats the current time in the default time zone, with a 24-hour clock, as
        // year-month-day hours:minutes:seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static void setParamKey(Context context, String fileName, String key, String value) {
        // apply writes to disk asynchronously, unlike the commit used by the log caches; the new
        // value is visible in memory at once.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getParamKey(Context context, String fileName, String key) {
        // A missing key or file gives "", which cannot be told apart from a stored empty string.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
