/*
 * Passes the game's real-name request to the SDK's realNameAward flow with the last parameters
 * stored in RealNameHelper, and returns the result as JSON to a Unity object.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

/**
 * 游戏调用的实名接口
 */
public class CertificationAPI {

	/**
	 * 实名有奖: 登录并实名, 结果发给 obj 的 OnResult: {"status":1 已实名 / 0 未实名, "age":年龄}
	 */
	public static void showRealNamePage(final String obj) {
		GLog.i("showRealNamePage " + obj);
		com.obtalor.sdk.certification.CertificationAPI.realNameAward(SDKConfig.getActivity(),
				RealNameHelper.mLastParams, new GAction<RealNameResult>() {
					@Override
					public void onResult(RealNameResult result) {
						// If a put fails, the exception is only logged and the message is still
						// sent with the keys already set, for example {"status":1,"age":20}.
						JSONObject json = new JSONObject();
						try {
							json.put("status", result.isSuccess ? 1 : 0);
							json.put("age", result.age);
						} catch (Exception e) {
							GLog.ex(e);
						}
						SingleAPI.sendDyamicObjectMessageToUnity(obj, json.toString());
					}
				});
	}
}
