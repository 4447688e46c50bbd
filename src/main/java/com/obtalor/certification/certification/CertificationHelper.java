/*
 * Queries the server for a user's real-name status off the main thread and reports the result back
 * on the main thread. getUserParams builds the request body, checkCertificationAccountStatus posts
 * it and parses the reply, and saveStatus can record the outcome through RealNameSaver. A verified
 * reply stores the birthday before the age is read back, so the callback receives the age derived
 * from that birthday.
 */
package com.obtalor.certification.certification;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.obtalor.certification.config.UrlConfig;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class CertificationHelper {

	// 请求参数: 用户, 实名是否绑定设备, 设备号
	static JSONObject getUserParams(Context context, String user, boolean bindDevice) throws Exception {
		JSONObject params = new JSONObject();
		params.put("username", user);
		params.put("bindDevice", bindDevice ? 1 : 0);
		// ANDROID_ID can be null, so it is replaced by an empty string and the deviceId key is
		// always present in the request.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		params.put("deviceId", deviceId == null ? "" : deviceId);
		return params;
	}

	/**
	 * 向服务器查询用户的实名状态, 回调(是否已实名, 年龄), 在主线程回调
	 *
	 * @param isSave 是否把结果存到本地 (RealNameSaver)
	 */
	public static void checkCertificationAccountStatus(final Activity activity, final String user,
			final boolean bindDevice, final GAction2<Boolean, Integer> callback, final boolean isSave) {
		// Network and parsing run on the shared thread pool, so the caller returns at once.
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// These defaults reach the callback whenever the request, the parse or the status
				// check fails: not real-name, age 0.
				boolean isRealName = false;
				int age = 0;
				try {
					String ret = HttpClientSupport.post2(UrlConfig.URL_GET_USER_START,
							getUserParams(activity, user, bindDevice));
					GLog.i("实名状态查询结果=" + ret);
					JSONObject json = new JSONObject(ret);
					if (json.optInt("status") == 1) {
						// authStatus: 0 已实名, 1 认证中, 其他 未实名
						int authStatus = json.optInt("authStatus", 2);
						if (authStatus == 0) {
							// 已实名, 存下生日, 由生日算年龄
							RealNameSaver.setLocalCertifiactionStatus(activity, true, user, json.optString("birthday"));
							age = RealNameSaver.getAge(activity, user);
							isRealName = true;
						}
						// Saving happens only when the reply's status is 1. A failed request or a
						// reply with another status leaves local records unchanged.
						if (isSave) {
							saveStatus(activity, user, authStatus);
						}
					}
				} catch (Exception e) {
					GLog.e("实名状态查询失败: " + e);
				}
				// These values are copied into finals because the main-thread Runnable can capture
				// only effectively final locals. The callback is posted on every path, including
				// failures.
				final boolean finalRet = isRealName;
				final int finalAge = age;
				GHandler.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onResult(finalRet, finalAge);
					}
				});
			}
		});
	}

	// 保存服务器返回的实名状态
	private static void saveStatus(Context context, String user, int authStatus) {
		RealNameSaver.setAlreadyCheckedCertifiaction(context, user);
		// There are three outcomes. 0 clears the in-progress flag, passes 0 to
		// setRequestServerFaild and stores an empty Pi. 1 sets the in-progress flag and stores Pi
		// "1". Any other value, such as 3, passes 1 to setRequestServerFaild and stores Pi "3".
		if (authStatus == 0) {
			RealNameSaver.setLocalCertifiaction(context, user);
			RealNameSaver.setInLocalCertifiactionStatus(context, false, user);
			RealNameSaver.setRequestServerFaild(context, user, 0);
			RealNameSaver.setLocalCertifiactionPi(context, user, "");
		} else if (authStatus == 1) {
			RealNameSaver.setLocalCertifiaction(context, user);
			RealNameSaver.setInLocalCertifiactionStatus(context, true, user);
			RealNameSaver.setLocalCertifiactionPi(context, user, "" + authStatus);
		} else {
			RealNameSaver.setRequestServerFaild(context, user, 1);
			RealNameSaver.setLocalCertifiactionPi(context, user, "" + authStatus);
		}
	}
}
