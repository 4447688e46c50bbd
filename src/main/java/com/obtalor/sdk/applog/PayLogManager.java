/*
 * Collects the key-value events of one payment into a JSON object. send appends that object to a
 * JSON array cached in SharedPreferences, then flush uploads the whole array through PlanNet on
 * the thread pool. The pending object and the cache are only touched under the class lock. The
 * cache is cleared only after a reply with status 1.
 */
package com.obtalor.sdk.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付日志: 一次支付的事件(addEvent)收在一起, send 时存入缓存并上传(PlanNet.addRechargeLog);
 * 没发出去的留在缓存, 下次 send 或启动时的 flush 再发.
 */
public class PayLogManager {
    private static final String FILE = "__paylog_cache__";
    /**
     * Pending events of the current payment. It is replaced by an empty object after each send, so
     * the next addEvent starts a new record.
     */
    private static JSONObject mEvents = new JSONObject();

    private static SharedPreferences sp() {
        return SDKConfig.getApp().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Adding the same key twice keeps the last value.
     */
    public static synchronized void addEvent(String key, String value) {
        try {
            mEvents.put(key, value);
        } catch (Exception e) {
            GLog.ex(e);
        }
    }

    public static void send() {
        synchronized (PayLogManager.class) {
            // With no events since the last send nothing is appended, but the flush below still
            // retries entries left earlier.
            if (mEvents.length() > 0) {
                try {
                    JSONArray logs = new JSONArray(sp().getString("logs", "[]"));
                    logs.put(mEvents);
                    sp().edit().putString("logs", logs.toString()).commit();
                } catch (Exception e) {
                    GLog.ex(e);
                }
                // Reset even when the cache write above threw.
                mEvents = new JSONObject();
            }
        }
        flush();
    }

    /**
     * 上传缓存的支付日志
     */
    public static void flush() {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The lock is held across the network call, so send cannot append while the upload
                // runs and no new entry is lost when the key is removed below.
                synchronized (PayLogManager.class) {
                    String logs = sp().getString("logs", "[]");
                    // An empty array needs no request.
                    if ("[]".equals(logs)) {
                        return;
                    }
                    try {
                        String body = new PlanNet().addRechargeLog(logs);
                        // The whole array goes in one request and is removed as a whole; any
                        // failure keeps all of it for the next send or flush.
                        if (!TextUtils.isEmpty(body) && new JSONObject(body).optInt("status") == 1) {
                            sp().edit().remove("logs").commit();
                            GLog.i("支付日志已上报: " + logs);
                            return;
                        }
                    } catch (Exception e) {
                        GLog.ex(e);
                    }
                    GLog.i("支付日志上报失败, 以后再发: " + logs);
                }
            }
        });
    }
}
