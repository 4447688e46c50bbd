/*
 * Keeps one adapter per platform listed under platforms in the config file, each built by
 * reflection from its class name. The LinkedHashMap keeps the order in which the JSON keys were
 * read. buildAllPlatform must run before forEach or get can find anything. It does nothing once
 * the map holds an adapter, and synchronized keeps two calls from filling it at once.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * payment_res/config.txt 里 platforms 列出的支付平台(名字 -> 类), exitAdapter 为退出用的平台, "common" 为SDK自己的退出框
 */
public class PlatformManager {

    private static final String CONFIG = "payment_res/config.txt";
    private static final Map<String, PlatformAdapter> mPlatforms = new LinkedHashMap<String, PlatformAdapter>();

    public interface PlatformCallback {
        /**
         * 返回 true 停止遍历
         */
        boolean onResult(String platform, PlatformAdapter adapter);
    }

    public static synchronized void buildAllPlatform() {
        // If every class failed before, the map is still empty and a later call tries again.
        if (!mPlatforms.isEmpty()) {
            return;
        }
        JSONObject platforms = new FAJson(SDKConfig.getApp(), CONFIG).optJSONObject("platforms");
        if (platforms == null) {
            GLog.e("没有支付平台: " + CONFIG);
            return;
        }
        Iterator<String> names = platforms.keys();
        while (names.hasNext()) {
            String name = names.next();
            try {
                // Each class needs a public no-argument constructor. Any failure, including a
                // class that is not a PlatformAdapter, is logged and that platform is skipped.
                PlatformAdapter adapter = (PlatformAdapter) Class.forName(platforms.getString(name)).newInstance();
                mPlatforms.put(name, adapter);
                GLog.i("支付平台 " + name + " 已创建");
            } catch (Throwable t) {
                GLog.e("支付平台 " + name + " 创建失败: " + t);
            }
        }
    }

    public static void forEach(PlatformCallback callback) {
        for (Map.Entry<String, PlatformAdapter> e : mPlatforms.entrySet()) {
            // A callback returning true ends the walk early, as PayLogic and ChannelManager use
            // it.
            if (callback.onResult(e.getKey(), e.getValue())) {
                break;
            }
        }
    }

    public static PlatformAdapter get(String name) {
        return mPlatforms.get(name);
    }

    public static String getExitAdapter(Activity act) {
        String name = new FAJson(act, CONFIG).optString("exitAdapter");
        // A missing or empty exitAdapter gives "common", the SDK's own exit box.
        return TextUtils.isEmpty(name) ? "common" : name;
    }
}
