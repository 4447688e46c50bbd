/*
 * Performs the two account-center login posts through HttpClientUtil.postValid and returns their
 * raw replies as strings. doLogin also copies the platform username and aid from the reply's
 * "data" object into AccGuestLoginData.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.base.GLog;

import org.json.JSONObject;

public class AcmBiz {

    /**
     * 游戏账号登录(游戏账号中心)
     *
     * @param token 账号登录返回的token（没有传空）
     */
    public static String doLogin(final String token) {
        GLog.i("游戏登录1");
        String resStr = "";
        try {
            JSONObject param = new JSONObject();
            if (!TextUtils.isEmpty(token)) {
                param.put("token", token);
            }
            String url = Urls.LOGIN1;
            // resStr is set before parsing, so a reply that is not JSON is still returned
            // unchanged; only a failed post yields "".
            resStr = HttpClientUtil.postValid(url, param);
            JSONObject dataJson = new JSONObject(resStr);
            dataJson = dataJson.optJSONObject("data");
            // Without a "data" object, the stored platform name and id are left as they were.
            if(dataJson != null) {
                String uname = dataJson.optString("username", "");
                String aid = dataJson.optString("aid", "");
                AccGuestLoginData.Instance().setPlatUserName(uname);
                AccGuestLoginData.Instance().setPlatUserId(aid);
            }

        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return resStr;
    }

    /**
     * 游戏账号登录(游戏服务器中心)
     */
    public static String doGameServerLogin() {
        try {
            JSONObject param = new JSONObject();
            String url = Urls.LOGIN2;
            // The body is an empty object; on failure "" is returned, and GameAPI still forwards
            // it to the game.
            return HttpClientUtil.postValid(url, param);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return "";
    }
}
