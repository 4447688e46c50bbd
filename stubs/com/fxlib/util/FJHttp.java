package com.fxlib.util;

import com.obtalor.sdk.base.utils.FileUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the maker's helper library (not served here), written from its callers: a real
 * HTTP request with the parameters form-encoded; returns the answer's body.
 */
public class FJHttp {

    public static String request(String url, Map<String, String> params, String method) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        boolean post = "post".equalsIgnoreCase(method);
        HttpURLConnection conn = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (conn.getResponseCode() != 200) {
            throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(FileUtil.readbyte(in), StandardCharsets.UTF_8);
        }
    }
}
