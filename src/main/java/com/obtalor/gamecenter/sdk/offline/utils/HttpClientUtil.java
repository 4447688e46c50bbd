/*
 * Sends JSON POST requests for the SDK. postValid adds login data and calls postJSON, which merges
 * the body onto BasicParams' common fields and hands the text to post. Every failure along the
 * way, including a non-200 reply, gives an empty string instead of an exception.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.net.BasicParams;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.FileUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * SDK 的网络请求：以 JSON 方式 POST，带上 BasicParams 的公共参数，返回服务器的应答，失败返回""
 */
public class HttpClientUtil {

	/**
	 * @param jobj 业务参数，可为null（只发公共参数）
	 */
	public static String postJSON(String url, JSONObject jobj) {
		try {
			JSONObject params = BasicParams.getBasicParams();
			if (jobj != null) {
				for (Iterator<String> it = jobj.keys(); it.hasNext(); ) {
					String key = it.next();
					// Business keys are written after the common ones, so a key present in both
					// takes the caller's value.
					params.put(key, jobj.get(key));
				}
			}
			return post(url, params.toString());
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}

	/**
	 * 登录后的请求：另带上登录数据（token、选服的serverId、guid）
	 */
	public static String postValid(String url, JSONObject jobj) {
		try {
			// The object is copied through toString, so the keys added below do not change the
			// caller's object.
			JSONObject params = jobj == null ? new JSONObject() : new JSONObject(jobj.toString());
			// A token supplied by the caller is kept; serverId and guid are always overwritten.
			if (!params.has("token")) {
				params.put("token", SharePreSaver.get(SDKConfig.getApp(), "token", ""));
			}
			params.put("serverId", AccGuestLoginData.Instance().getServerID());
			params.put("guid", AccGuestLoginData.Instance().getGuid());
			return postJSON(url, params);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}

	private static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows ten seconds to connect and fifteen to read. A timeout surfaces as an
			// exception and returns an empty string.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.e("HttpClientUtil", "post " + url + " failed, code=" + code);
				return "";
			}
			String result = new String(FileUtil.readbyte(conn.getInputStream()), "UTF-8");
			Log.i("HttpClientUtil", url + " => " + result);
			return result;
		} catch (Exception e) {
			Log.e("HttpClientUtil", "post " + url + " failed: " + e);
		} finally {
			// The disconnect runs on every path, including the early non-200 return.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "";
	}
}
