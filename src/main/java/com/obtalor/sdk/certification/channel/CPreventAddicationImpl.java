/*
 * Channel-side anti-addiction handler that leaves control to the channel: it only logs on
 * doPreventAddition, approves every billing request with true and an empty message, and ignores
 * recorded prices.
 */
package com.obtalor.sdk.certification.channel;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.IPreventAddition;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction2;

public class CPreventAddicationImpl implements IPreventAddition {

	@Override
	public void doPreventAddition(Activity activity, Params params, String uname, int age,
			boolean isGuest) {
		GLog.i("渠道防沉迷");
	}

	@Override
	public void doBilling(Context context, float price,
			GAction2<Boolean, String> callback) {
		callback.onResult(true, "");
		
	}

	@Override
	public void addBillingPrice(Context context, float price) {
		
	}

}
