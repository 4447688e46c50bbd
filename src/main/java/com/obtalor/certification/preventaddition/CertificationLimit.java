/*
 * Keeps per-user spending totals in the private "certification_price_file" preferences and decides
 * whether a payment is allowed. One lazily created instance serves all callers and reads its
 * context from static fields of PreventAddiction: current username, age, params and activity.
 * dobillingpayment resolves the user, optionally refreshes real-name status from the server, then
 * hands off to dobilling, which applies its rules in a fixed order and reports the first one that
 * decides. addTodayPrice and addMonthPrice only accumulate totals; nothing in the checks records
 * the payment being checked.
 */
package com.obtalor.certification.preventaddition;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Time;

import com.obtalor.certification.certification.CertificationHelper;
import com.obtalor.certification.certification.RealNameImpl;
import com.obtalor.certification.certification.RealNameSaver;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

class CertificationLimit {
	private SharedPreferences spf;
	private String uname;

	private CertificationLimit() {
		checkSpf();
	}

	private static CertificationLimit instance = null;

	/**
	 * The first call builds the instance and opens the preferences file; every later call returns
	 * that same object.
	 */
	static CertificationLimit getInstance() {
		if (instance == null) {
			instance = new CertificationLimit();
		}
		return instance;
	}

	/**
	 * Each accessor calls this, so SDKConfig.getApp() must already return the application by the
	 * first use.
	 */
	private void checkSpf() {
		if (spf == null) {
			spf = SDKConfig.getApp().getSharedPreferences(
					"certification_price_file", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Key is username + "_" + date + "today_price"; with 20 stored and price 30 the key becomes
	 * 50.
	 */
	void addTodayPrice(int price) {
		String username = PreventAddiction.currentUsername;
		GLog.i("addTodayPrice price=" + price);
		GLog.i("addTodayPrice username=" + username);
		checkSpf();
		GLog.i("增加今日消费:" + username + "___" + price);
		String time = Utils.getdate();
		int u = spf.getInt(username + "_" + time + "today_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		// The new total is written before u is bumped; the incremented u only feeds the log line,
		// and apply() saves asynchronously.
		edit.putInt(username + "_" + time + "today_price", u + price);
		u += price;
		GLog.i("今日消费已到:" + username + "___" + u);
		edit.apply();
	}

	/**
	 * Keeps the first two dash-separated parts of Utils.getdate(), so a date "a-b-c" gives "a-b";
	 * any other shape gives "", which makes every month share one key. On an exception it falls
	 * back to Time, whose month counts from 0, so keys from the two paths differ.
	 */
	private String getMonth() {
		try {
			String dateTime = Utils.getdate();
			if (dateTime.contains("-")) {
				String[] times = dateTime.split("-");
				if (times.length == 3) {
					return times[0] + "-" + times[1];
				}
			}
			return "";
		} catch (Throwable e) {
			Time t = new Time();
			t.setToNow();
			return t.year + "-" + t.month;
		}
	}

	/**
	 * Same read-add-write as addTodayPrice, keyed by username + "_" + month + "_month_price".
	 */
	void addMonthPrice(int price) {
		String username = PreventAddiction.currentUsername;
		GLog.i("增加月计费:" + username + "___" + price);
		checkSpf();
		String time = getMonth();
		int u = spf.getInt(username + "_" + time + "_month_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		u += price;
		edit.putInt(username + "_" + time + "_month_price", u);
		GLog.i("月计费已到:" + username + "___" + u);
		edit.apply();
	}

	/**
	 * Returns 0 when the month key is absent, so a new user or month starts from nothing.
	 */
	private int getMonthPrice(String username) {
		checkSpf();
		String time = getMonth();
		int peice = spf.getInt(username + "_" + time + "_month_price", 0);
		GLog.i("获取月计费:" + username + "___" + peice);
		return peice;
	}

	/**
	 * Uses the uname field, falling back to RealNameImpl.musername when the current username is
	 * empty; a null activity is filled from SDKConfig before any dialog might need it.
	 */
	void dobillingpayment(final float price, final GAction<Boolean> callback) {

		final int age = PreventAddiction.currentUserAge;
		GLog.i("age=" + age);
		final Params params = PreventAddiction.currentParam;
		uname = PreventAddiction.currentUsername;
		if (TextUtils.isEmpty(uname)) {
			uname = RealNameImpl.musername;
			GLog.i("重新赋值uname = " + uname);
		}
		if (PreventAddiction.currentActivity == null) {
			GLog.i("PreventAddiction.currentActivity为空 提前赋值");
			PreventAddiction.currentActivity = SDKConfig.getActivity();
		}
		// 防沉迷未开始(实名防沉迷总开关关闭时)也直接计费
		if (params == null || params.openPreventAddiction == false) {
			GLog.i("防沉迷未开启，直接计费");
			callback.onResult(true);
			return;
		}

		// 获取服务器的参数
		String lt_isrealname = com.obtalor.sdk.base.utils.Utils.getParamKey(
				SDKConfig.getActivity(), "certiPi", "lt_realname");

		GLog.i("是否是乐堂实名:" + lt_isrealname);
		String ckBindRealName = ParamManager.getParamsKey("ckRealBeforePay",
				"1");
		// Only when both server flags equal "1" is status fetched asynchronously; its callback
		// overwrites isCurrentUserRealName and passes the server-returned age, which shadows
		// currentUserAge, into dobilling.
		if (("1").equals(ckBindRealName) && ("1").equals(lt_isrealname)) {
			GLog.i("使用了乐堂实名的 服务器开启强制拉实名信息。。。。。");
			CertificationHelper.checkCertificationAccountStatus(
					PreventAddiction.currentActivity, uname,
					params.realNameBindDevice,
					new GAction2<Boolean, Integer>() {

						@Override
						public void onResult(Boolean value1, Integer age) {
							GLog.i("value1 = " + value1 + "_ age=" + age
									+ "_username=" + uname);
							PreventAddiction.isCurrentUserRealName = value1;
							dobilling(price, uname, params, age, callback);
						}
					}, false);
		} else {
			dobilling(price, uname, params, age, callback);
		}

	}

	/**
	 * Rules in order: certification in progress, not real-named, adult, under 8, single payment,
	 * month total. Example at age 16 with price 50 and 150 spent this month: 50 is checked against
	 * getDayBillingLimitPrice(16), then 200 against getMonthBillingLimitPrice(16).
	 */
	void dobilling(float price, String uname, Params params, int age,
			GAction<Boolean> callback) {
		GLog.i("age11=" + age);
		// Blocks only when both local flags are set for this user.
		if (RealNameSaver.getInLocalCertifiactionStatus(
				PreventAddiction.currentActivity, uname)
				&& RealNameSaver.isLocalCertifiaction(
						PreventAddiction.currentActivity, uname)) {
			// 认证中的用户不能充钱。
			GLog.i("实名认证中3");
			com.obtalor.certification.preventaddition.PreventAddiction
					.showGameTime(PreventAddiction.currentActivity, 3, 17,
							2, "", age, params, false, null);
			callback.onResult(false);
			return;
		}
		GLog.i("PreventAddiction.isCurrentUserRealName ="
				+ PreventAddiction.isCurrentUserRealName);
		// Marks params as pay mode on the shared object and reruns CertificationAPI.doInit, then
		// rejects this payment; the caller must retry it later.
		if (PreventAddiction.isCurrentUserRealName == false) {
			GLog.i("未实名");
			params.ispaymodel = true;
			CertificationAPI.doInit(PreventAddiction.currentActivity, params);
			callback.onResult(false);
			return;
		}
		// Adults pass with no price or month checks.
		if (age >= 18) {
			callback.onResult(true);
			return;
		}
		// Under 8 is rejected whatever the price.
		if (age < 8) {
			com.obtalor.certification.preventaddition.PreventAddiction
					.showGameTime(PreventAddiction.currentActivity, 2, 5,
							2, "", age, params, false);

			callback.onResult(false);
			return;
		}

		GLog.i("当月已消费=" + getMonthPrice(uname));
		// A single payment may reach the per-payment limit but not exceed it.
		if (price > params.getDayBillingLimitPrice(age)) {
			com.obtalor.certification.preventaddition.PreventAddiction
					.showGameTime(PreventAddiction.currentActivity, 2, 6,
							2, "", age, params, false);
			// 用户未满18岁，单次充值不能大于帐号限制。
			callback.onResult(false);
			return;
		}
		// The int total plus the float price is compared as a float; the total excludes this
		// payment until addBillingPrice records it.
		int moneyNow = getMonthPrice(uname);
		// The month total with this payment added may reach the limit but not exceed it.
		if (moneyNow + price > params.getMonthBillingLimitPrice(age)) {
			com.obtalor.certification.preventaddition.PreventAddiction
					.showGameTime(PreventAddiction.currentActivity, 2, 7,
							2, "", age, params, false);
			// 用户未满18岁，当月充值不能大于帐号限制。
			callback.onResult(false);
			return;
		}
		callback.onResult(true);
	}

}
