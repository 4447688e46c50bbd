/*
 * Contract that RealNameManager calls. Both methods answer through a callback with a
 * RealNameResult; one queries the current status and the other shows the verification prompt.
 */
package com.obtalor.sdk.certification.inf;

import android.app.Activity;

import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;

public interface IRealName {
	// 获取实名状态
	void getRealNameResult(Activity activity, LoginResult loginResult, Params params, GAction<RealNameResult> callback);

	// 弹出实名
	void showRealName(Activity activity, LoginResult loginResult, Params params, GAction<RealNameResult> callback);
}
