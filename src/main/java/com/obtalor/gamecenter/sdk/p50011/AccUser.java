/*
 * Holds a user parsed from a login reply: Parse reads uid and username, each defaulting to an
 * empty string, and stores the given user type.
 */
package com.obtalor.gamecenter.sdk.p50011;

import org.json.JSONObject;

/**
 * 服务器登录返回的用户
 */
public class AccUser {
    public String uid = "";
    public String username = "";
    public int userType;

    /**
     * 从服务器登录返回的 user 解析
     */
    public static AccUser Parse(JSONObject json, int userType) {
        AccUser user = new AccUser();
        user.uid = json.optString("uid", "");
        user.username = json.optString("username", "");
        user.userType = userType;
        return user;
    }
}
