/*
 * Sends log JSON to the log server. sendLog first stores the text in AppLogCache, then upload
 * posts it on the shared thread pool. The cached copy is removed only when the reply carries
 * status 1.
 */
package com.obtalor.sdk.applog;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.ThreadPool;

import org.json.JSONObject;

/**
 * 日志上报
 */
public class AppLogReport {
    private static final String URL_APP_LOG = "http://log.sdkhost.example/log/appLog";

    public static void sendLog(BaseLog log) {
        Context context = SDKConfig.getApp();
        String text = log.data.toString();
        // 先缓存: 发送失败或进程结束(崩溃)时, 下次启动再发
        AppLogCache.save(context, log.id, text);
        upload(context, log.id, text);
    }

    /**
     * Also called by AppLogCache.flushLog for entries left from an earlier run; the post always
     * happens on a pool thread, not the caller's.
     */
    static void upload(final Context context, final long id, final String log) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = HttpClientUtil.postJSON(URL_APP_LOG, new JSONObject(log));
                    // An empty body, a reply that does not parse or any other status keeps the
                    // cache entry; for example, {"status":0} ends in the failure message below.
                    if (!TextUtils.isEmpty(body) && new JSONObject(body).optInt("status") == 1) {
                        AppLogCache.remove(context, id);
                        GLog.i("日志已上报: " + log);
                        return;
                    }
                } catch (Exception e) {
                    GLog.ex(e);
                }
                // Reached after a bad reply or an exception, and the entry stays cached for the
                // next flush.
                GLog.i("日志上报失败, 下次启动再发: " + log);
            }
        });
    }
}
