/*
 * Forwards real-name checks to the module registered as certification_realname, found through
 * ModuleManager on first use. Without it, both calls log and answer at once with a default
 * RealNameResult, so the caller's callback still runs.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.IRealName;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.module.ModuleManager;

public class RealNameManager {
	private static final String MODULE_NAME = "certification_realname";
	private static IRealName mRealNameImpl = null;

	private static IRealName getRealNameImpl() {
		if (mRealNameImpl == null) {
			Object module = ModuleManager.getInstance().getModule(MODULE_NAME);
			// An object of another type makes this cast throw. A missing module stays null and is
			// looked up again on the next call.
			mRealNameImpl = (IRealName) module;
		}
		return mRealNameImpl;
	}

	static void getRealNameResult(Activity activity, LoginResult loginResult, Params params,
			GAction<RealNameResult> callback) {
		IRealName impl = getRealNameImpl();
		if (impl == null) {
			GLog.d("没有实名模块");
			// A fresh result means not verified, age 0 and an empty name.
			callback.onResult(new RealNameResult());
			return;
		}
		impl.getRealNameResult(activity, loginResult, params, callback);
	}

	static void showRealName(Activity activity, LoginResult loginResult, Params params,
			GAction<RealNameResult> callback) {
		IRealName impl = getRealNameImpl();
		if (impl == null) {
			GLog.d("没有实名模块");
			callback.onResult(new RealNameResult());
			return;
		}
		impl.showRealName(activity, loginResult, params, callback);
	}
}
