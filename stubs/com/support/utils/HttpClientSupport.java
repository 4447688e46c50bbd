package com.support.utils;

import com.obtalor.sdk.base.utils.FileUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's HTTP helper library (not served here), written from its callers: the
 * posts are real HTTP. parse() would decode strings the code hides; nothing is decoded here, the
 * text comes back unchanged.
 */
public class HttpClientSupport {

    /** POSTs the params as a JSON body (empty when null) and returns the answer's body. */
    public static String post2(String url, JSONObject params) throws Exception {
        return post(url, "application/json; charset=utf-8",
                (params == null ? "" : params.toString()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Uploads the file at the path as the body (bytes as they are), the params going as the
     * query string; returns the answer's body.
     */
    public static String post3(String url, String file, JSONObject params) throws Exception {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (java.util.Iterator<String> it = params.keys(); it.hasNext(); ) {
                String key = it.next();
                query.append(query.length() == 0 ? "?" : "&").append(java.net.URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(java.net.URLEncoder.encode(params.optString(key), "UTF-8"));
            }
        }
        return post(url + query, "application/octet-stream",
                java.nio.file.Files.readAllBytes(new java.io.File(file).toPath()));
    }

    /** POSTs the params as a JSON body, as post2 does. */
    public static String post4(String url, JSONObject params) throws Exception {
        return post2(url, params);
    }

    private static String post(String url, String contentType, byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(FileUtil.readbyte(in), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** Hidden strings are not decoded here: the text is returned unchanged. */
    public static String parse(String text, int type) {
        return text;
    }
}
