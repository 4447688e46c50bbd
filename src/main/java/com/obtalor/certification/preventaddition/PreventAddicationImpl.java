/*
 * Entry points for play-time and spending limits. doPreventAddition stores params, and for guests
 * shows either a certification notice, in pay mode only, or the play-time notice. It then starts
 * time recording and stops it at once for adults. doBilling adapts CertificationLimit's verdict to
 * a two-value callback, and addBillingPrice records a finished payment.
 */
package com.obtalor.certification.preventaddition;

import android.app.Activity;
import android.content.Context;

import com.obtalor.certification.certification.RealNameSaver;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.IPreventAddition;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

public class PreventAddicationImpl implements IPreventAddition {

	@Override
	public void doPreventAddition(final Activity activity, final Params params,
			String uname, int age, boolean isGuest) {

		GLog.i("防沉迷开关=" + params.openPreventAddiction);
		GLog.i("uname=" + uname);
		GLog.i("age=" + age);
		GLog.i("isGuest=" + isGuest);

		// Stored before the switch check, so billing code also sees a disabled switch and approves
		// payments.
		PreventAddiction.currentParam = params;
		if (params.openPreventAddiction == false) {
			return;
		}
		if (isGuest == true) {
			if (RealNameSaver.getInLocalCertifiactionStatus(activity, uname)
					&& RealNameSaver.isLocalCertifiaction(activity, uname)) {
				if (params.ispaymodel) {
					GLog.i("认证中提示1");
					PreventAddiction.showGameTime(activity, 3, 17,
							2, "", age, params, false, null);
				}
				// A guest still in certification returns here, so recording never starts for them.
				return;
			}
			//每次登录都提示游玩时间限制
			PreventAddiction.showGameTime(activity,
					1,
					9, 2, "",
					age, params, false, new GAction<Boolean>() {

						@Override
						public void onResult(Boolean date) {

						}
					});
		}
		PreventAddiction.initRecordingtime(activity, !isGuest, uname, age,
				params);

		if (age >= 18) {
			PreventAddiction.stop();
			return;
		}

	}

	public void doBilling(Context ctx, float price,
			final GAction2<Boolean, String> callback) {
		CertificationLimit.getInstance().dobillingpayment(price, new GAction<Boolean>() {

			@Override
			public void onResult(Boolean ret) {
				callback.onResult(ret, "");
			}
		});

	}

	@Override
	public void addBillingPrice(Context ctx, float price) {
		// Nothing is recorded when the switch is off; the cast truncates, so 6.9 is added as 6.
		if (PreventAddiction.currentParam == null || PreventAddiction.currentParam.openPreventAddiction == false) {
			return;
		}

		CertificationLimit.getInstance().addTodayPrice((int)price);
		CertificationLimit.getInstance().addMonthPrice((int)price);

	}
}
