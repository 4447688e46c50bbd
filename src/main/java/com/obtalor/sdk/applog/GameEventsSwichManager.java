/*
 * Decides whether an event group may be reported by looking for an exact string match in the
 * server's events array. A missing array means nothing is uploaded.
 */
package com.obtalor.sdk.applog;

import com.obtalor.sdk.base.ParamManager;

import org.json.JSONArray;

/**
 * 游戏事件开关: 服务器参数的 events 列表里有的分组才上报.
 */
public class GameEventsSwichManager {
    public static boolean checkCanUpload(String group) {
        JSONArray events = ParamManager.getEventsParam();
        if (events == null) {
            return false;
        }
        for (int i = 0; i < events.length(); i++) {
            if (events.optString(i).equals(group)) {
                return true;
            }
        }
        return false;
    }
}
