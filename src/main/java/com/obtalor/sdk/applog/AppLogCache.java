/*
 * Keeps each unsent log in a private SharedPreferences file keyed by the log's decimal id.
 * AppLogReport saves an entry before uploading it and removes it after a successful reply.
 * flushLog queues whatever is left from an earlier run for upload again.
 */
package com.obtalor.sdk.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 日志缓存: 每条日志发送前先存下, 发送成功后删除; 没发出去的下次启动时再发.
 */
public class AppLogCache {
    private static final String FILE = "__applog_cache__";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    synchronized static void save(Context context, long id, String log) {
        // commit() writes synchronously, so the entry is on disk before the upload is queued and
        // survives a crash that follows.
        sp(context).edit().putString("" + id, log).commit();
    }

    synchronized static void remove(Context context, long id) {
        sp(context).edit().remove("" + id).commit();
    }

    /**
     * 把上次没发出去的日志重新发送
     */
    public static void flushLog(Context context) {
        Map<String, ?> logs;
        synchronized (AppLogCache.class) {
            logs = sp(context).getAll();
        }
        // Keys are written only from long ids, so parseLong gives back the same id, and a later
        // successful upload removes the right entry.
        for (Map.Entry<String, ?> e : logs.entrySet()) {
            AppLogReport.upload(context, Long.parseLong(e.getKey()), String.valueOf(e.getValue()));
        }
    }
}
