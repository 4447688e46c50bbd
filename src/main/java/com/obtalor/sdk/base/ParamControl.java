/*
 * Builds the common request parameters, which hold only the app's package name. If that put fails,
 * the error is printed and the object is returned without the name.
 */
package com.obtalor.sdk.base;

import org.json.JSONObject;

/**
 * 每个请求都带的公共参数
 */
public class ParamControl {

    /**
     * 每次返回新的对象，调用方可以继续往里加参数
     */
    public static JSONObject getParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("package", SDKConfig.getApp().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
