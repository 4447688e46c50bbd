package com.fxlib.util.android;

import android.content.Context;

import com.obtalor.sdk.base.utils.FileUtil;

import org.json.JSONObject;

/**
 * Stand-in for the maker's helper library (not served here), written from its callers: a JSON file
 * of the app's assets, read with dotted keys ("miConfig.appId", "charges.chargePoint_1").
 */
public class FAJson {
    private JSONObject mJson = new JSONObject();

    public FAJson(Context context, String assetName) {
        try {
            mJson = new JSONObject(FileUtil.readAssets(context, assetName));
        } catch (Exception e) {
            System.out.println("FAJson: " + assetName + " not read: " + e);
        }
    }

    /** The value at the dotted key, null when a part is missing. */
    private Object opt(String key) {
        Object value = mJson;
        for (String part : key.split("\\.")) {
            if (!(value instanceof JSONObject)) {
                return null;
            }
            value = ((JSONObject) value).opt(part);
        }
        return value;
    }

    /** "" when missing. */
    public String optString(String key) {
        Object value = opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public JSONObject optJSONObject(String key) {
        Object value = opt(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }
}
