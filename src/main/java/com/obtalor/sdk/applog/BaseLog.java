/*
 * Base of each report. The constructor takes a fresh id from IDCreator and writes id, type and
 * creation time into the JSON that AppLogReport sends; subclasses add their own fields through
 * put.
 */
package com.obtalor.sdk.applog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条要上报的日志: 编号, 类型, 时间和各自的内容, 以 JSON 上传.
 */
public abstract class BaseLog {
    final long id;
    final JSONObject data = new JSONObject();

    BaseLog(String type) {
        id = IDCreator.nextId();
        put("id", id);
        put("type", type);
        put("time", System.currentTimeMillis());
    }

    /**
     * A JSONException, for example on a NaN number, is printed and that key is left out.
     */
    void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
