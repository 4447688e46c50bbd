/*
 * Posts a JSON body to a URL through one of two HTTP clients, choosing between them on each call
 * with BaseUrlConfig.isGP().
 */
package com.obtalor.sdk.net.utils;

import com.games.gp.sdks.GPHttp;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.sdk.net.base.BaseUrlConfig;

import org.json.JSONObject;

public class NetHelper {
    public static String postJSON(String url,JSONObject jsonObject){
        return BaseUrlConfig.isGP() ? GPHttp.postString(url,"",jsonObject)
                : HttpClientUtil.postJSON(url, jsonObject);
    }
}
