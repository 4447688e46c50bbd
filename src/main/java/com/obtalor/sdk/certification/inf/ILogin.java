/*
 * Contract for a login module: a synchronous status query, and a login prompt that reports its
 * result through a callback.
 */
package com.obtalor.sdk.certification.inf;

import android.app.Activity;

import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

public interface ILogin {
	// 当前登录状态
	LoginResult getLoginStatus(Activity activity, Params params);

	// 弹出登录
	void showLogin(Activity activity, Params params, GAction<LoginResult> callback);
}
