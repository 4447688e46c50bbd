/*
 * Contract that PreventAdditionManager calls: start play control after login and real-name, check
 * a payment amount before billing, and add a paid amount afterwards.
 */
package com.obtalor.sdk.certification.inf;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction2;

public interface IPreventAddition {
	// 登录实名后开始防沉迷
	void doPreventAddition(Activity activity, Params params, String uname, int age, boolean isGuest);

	// 充值前检查限额, 回调(是否可以充值, 信息)
	void doBilling(Context context, float price, GAction2<Boolean, String> callback);

	// 充值成功后累计金额
	void addBillingPrice(Context context, float price);
}
