/*
 * Holds the server parameter JSON for the whole process. Values are read from its nested "param"
 * object, falling back to defaults. When a new object is stored, set announces it to listeners
 * through GEventsDispatcher.
 */
package com.obtalor.sdk.base;

import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamManager {
    public final static String EVENT_PARAM_GET = "__EVENT_PARAM_GET__";
    private static JSONObject _js;

    public static void set(JSONObject m_js) {
        // The object is stored before the event is dispatched, so listeners that read parameters
        // see the new values.
        _js = m_js;
        // 全局事件
        GEventsDispatcher.dispatherEvent(EVENT_PARAM_GET, m_js);
    }

    private static JSONObject getParams() {
        // An empty object is created when nothing was set, or when set received null, so reads
        // fall back to defaults instead of failing.
        if (_js == null) {
            _js = new JSONObject();
        }
        return _js;
    }

    public static String getParamsKey(String key, String def) {
        try {
            // Every key is looked up inside "param"; if that object is absent, the default is
            // returned, for example getParamsKey("DLcontrol", "0") gives "0".
            JSONObject paramJson = getParams().optJSONObject("param");
            if (paramJson == null) {
                return def;
            }
            return paramJson.optString(key, def);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return def;
    }

    /**
     * Returns null when "param" or its "events" array is missing.
     */
    public static JSONArray getEventsParam() {
        try {
            JSONObject paramJson = getParams().optJSONObject("param");
            if (paramJson == null) {
                return null;
            }
            return paramJson.optJSONArray("events");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getAll() {
        // Returns "{}" when no parameters were set.
        return getParams().toString();
    }
}
