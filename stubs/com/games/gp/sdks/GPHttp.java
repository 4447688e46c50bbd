package com.games.gp.sdks;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * Stand-in for the GP build's HTTP helper (that library is not served here), written from its one
 * caller, NetHelper: a real HTTP POST of the JSON body; the answer's body, or "" on failure.
 */
public class GPHttp {

    /** The second argument is always "" at the caller and is not used. */
    public static String postString(String url, String unused, JSONObject json) {
        try {
            return HttpClientSupport.post2(url, json);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
