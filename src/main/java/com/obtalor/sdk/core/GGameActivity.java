/*
 * Base game activity. Its onCreate makes itself the current activity in SDKConfig, lets the
 * modules run their activity set-up, and then broadcasts the creation event.
 */
package com.obtalor.sdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.module.ModuleManager;

import org.json.JSONObject;

/**
 * 游戏Activity的基类: 登记到SDKConfig, 把创建交给各模块, 并发出 GGameActivity_EVENT {"name":"onCreate"}
 */
public class GGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the modules run, so they can find this activity through
        // SDKConfig.getActivity.
        SDKConfig.setActivity(this);
        ModuleManager.getInstance().onCreateActivity(this, savedInstanceState);

        JSONObject data = new JSONObject();
        try {
            data.put("name", "onCreate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent last, after every module's set-up has returned.
        GEventsDispatcher.dispatherEvent("GGameActivity_EVENT", data);
    }
}
