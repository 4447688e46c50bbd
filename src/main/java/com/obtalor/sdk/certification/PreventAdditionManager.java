/*
 * Forwards anti-addiction calls to the module registered as certification_prevent in
 * ModuleManager, looking it up on first use. Without that module, doPreventAddition only logs,
 * payment checks approve with an empty message, and addGamePrice records nothing.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.IPreventAddition;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.module.ModuleManager;

public class PreventAdditionManager {
	private static final String MODULE_NAME = "certification_prevent";
	private static IPreventAddition mPreventImpl = null;

	private static IPreventAddition getPreventImpl() {
		if (mPreventImpl == null) {
			Object module = ModuleManager.getInstance().getModule(MODULE_NAME);
			// The cast throws if the registered object does not implement IPreventAddition. A null
			// lookup leaves the field null, so the next call looks again.
			mPreventImpl = (IPreventAddition) module;
		}
		return mPreventImpl;
	}

	static void doPreventAddition(Activity activity, Params params, String uname, int age, boolean isGuest) {
		IPreventAddition impl = getPreventImpl();
		if (impl == null) {
			GLog.d("没有防沉迷模块");
			return;
		}
		impl.doPreventAddition(activity, params, uname, age, isGuest);
	}

	static void doBillingPayment(Context context, float price, GAction2<Boolean, String> callback) {
		IPreventAddition impl = getPreventImpl();
		if (impl == null) {
			// 没有防沉迷模块，不限制充值
			callback.onResult(true, "");
			return;
		}
		impl.doBilling(context, price, callback);
	}

	static void addGamePrice(Context context, float price) {
		IPreventAddition impl = getPreventImpl();
		if (impl != null) {
			// Spent amounts are counted only when a module exists.
			impl.addBillingPrice(context, price);
		}
	}
}
