/*
 * Tracks play time per user in Saver and enforces limits with blocking tip dialogs.
 * initRecordingtime stores the current user in static fields. A self-rescheduling Runnable then
 * adds one minute per tick and calls checkTime, which decides whether counting continues. Users
 * without a real name build up one guest total. Real-name minors build up a daily total that is
 * checked against a normal or holiday limit. Real-name adults are not counted.
 */
package com.obtalor.certification.preventaddition;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.certification.save.Saver;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

/**
 * 防沉迷: 记录游戏时间（未实名用户的游客时长，未成年人每天的时长），到时提示；以及各种提示框
 */
public class PreventAddiction {
	/**
	 * These hold the user being tracked, are read by the recorder and checkTime, and are replaced
	 * on each initRecordingtime call.
	 */
	public static Activity currentActivity = null;
	public static Params currentParam = null;
	public static String currentUsername = "";
	public static int currentUserAge = 0;
	public static boolean isCurrentUserRealName = false;

	private static final long ONE_MINUTE = 60 * 1000;
	private static Runnable mRecorder = null;
	/**
	 * Limits the near-limit warning to once per initRecordingtime call.
	 */
	private static boolean mTipBeforeShown = false;

	/**
	 * 开始记录游戏时间，每分钟记一次
	 */
	public static void initRecordingtime(Activity activity, boolean isRealName, String uname, int age,
			Params params) {
		currentActivity = activity;
		isCurrentUserRealName = isRealName;
		currentUsername = uname;
		currentUserAge = age;
		currentParam = params;
		// Cancels any earlier recorder before a new one is built, so a previous user's timer does
		// not keep counting alongside the new one.
		stop();
		mTipBeforeShown = false;
		mRecorder = new Runnable() {
			@Override
			public void run() {
				addPlayTime();
				if (checkTime()) {
					// Each tick adds time first and reschedules only while checkTime returns true,
					// so reaching a limit ends the chain.
					GHandler.waitForSecondMillis(this, ONE_MINUTE);
				}
			}
		};
		// checkTime runs once before scheduling. A user already at the limit gets the dialog at
		// once, and real-name adults are never scheduled.
		if (checkTime()) {
			GHandler.waitForSecondMillis(mRecorder, ONE_MINUTE);
		}
	}

	// 停止记录
	public static void stop() {
		if (mRecorder != null) {
			GHandler.cancel(mRecorder);
			mRecorder = null;
		}
	}

	// 未实名用户的游客时长是否用完
	public static boolean isCurrentUserTimeUsed(String username, boolean onlyCheck, Params params) {
		int used = Saver.get(SDKConfig.getApp(), username + "_guest_time", 0);
		if (!onlyCheck) {
			GLog.i("游客已玩时长=" + used + ",游客时长=" + params.guestTime);
		}
		// A guestTime of 0 makes this true even for a user with no recorded time.
		return used >= params.guestTime;
	}

	// 游客(快速注册用户)的时长是否用完
	public static boolean isGuestUserTimeUsed(Params params) {
		return isCurrentUserTimeUsed(params.quickRegUserName, true, params);
	}

	// 记一分钟
	private static void addPlayTime() {
		String key = getTimeKey();
		// A missing key reads as 0, so the first tick for a user stores 1.
		int used = Saver.get(SDKConfig.getApp(), key, 0) + 1;
		Saver.set(SDKConfig.getApp(), key, used);
		GLog.i("游戏时长已到:" + currentUsername + "___" + used);
	}

	// 未实名记游客总时长，未成年人记当天时长
	private static String getTimeKey() {
		if (!isCurrentUserRealName) {
			return currentUsername + "_guest_time";
		}
		// The date in the key starts a new total each calendar day; older day keys stay in the
		// file.
		return currentUsername + "_" + Utils.getdate() + "_play_time";
	}

	// 今天的限制时长，节假日与非节假日不同
	private static int getTimeLimit(Params params) {
		// This is a plain substring test on the holiday string: if the string contains today's
		// yyyy-MM-dd text, the holiday limit applies.
		if (Utils.getHolidaydata().contains(Utils.getdate())) {
			return params.holidayTimeLimit;
		}
		return params.normalTimeLimit;
	}

	/**
	 * 检查时长，到时提示；返回 false 时不再记录
	 */
	private static boolean checkTime() {
		Params params = currentParam;
		if (!isCurrentUserRealName) {
			if (isCurrentUserTimeUsed(currentUsername, false, params)) {
				showGameTime(currentActivity, 1, 10, 2, "", currentUserAge, params, true);
				return false;
			}
			return true;
		}
		if (currentUserAge >= 18) {
			return false;
		}
		int limit = getTimeLimit(params);
		int used = Saver.get(SDKConfig.getApp(), getTimeKey(), 0);
		if (used >= limit) {
			showGameTime(currentActivity, 1, 12, 2, "" + limit, currentUserAge, params, true);
			return false;
		}
		// Example: with limit 90 and tipTimeBefore 10, 80 used minutes shows a warning with 10
		// minutes left, and 90 shows the exit dialog with 90.
		if (!mTipBeforeShown && used >= limit - params.tipTimeBefore) {
			mTipBeforeShown = true;
			showGameTime(currentActivity, 1, 11, 2, "" + (limit - used), currentUserAge, params, false);
		}
		return true;
	}

	public static void showGameTime(Activity activity, int type, int code, int style, String msg, int age,
			Params params, boolean needExit) {
		showGameTime(activity, type, code, style, msg, age, params, needExit, null);
	}

	/**
	 * 提示框
	 *
	 * @param type     1 游戏时长, 2 充值, 3 实名认证中
	 * @param code     提示内容
	 * @param style    样式, 目前都是 2 (一个按钮)
	 * @param msg      内容里的数值
	 * @param needExit 按钮是否退出游戏
	 * @param callback 点击按钮后回调 true
	 */
	public static void showGameTime(final Activity activity, final int type, final int code, int style,
			final String msg, final int age, final Params params, final boolean needExit,
			final GAction<Boolean> callback) {
		final String title = type == 1 ? "防沉迷提示" : type == 2 ? "充值提示" : "实名认证提示";
		final String content = getTipContent(code, msg, age, params);
		GLog.i(title + ":" + content);
		GHandler.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A null activity falls back to the SDK's current activity.
				final Activity act = activity != null ? activity : SDKConfig.getActivity();
				final Dialog dialog = new Dialog(act, android.R.style.Theme_Panel);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				View root = act.getLayoutInflater().inflate(
						com.obtalor.sdk.base.utils.Utils.getLayout(act, "ltpay_layout_tips"), null);
				((TextView) root.findViewById(com.obtalor.sdk.base.utils.Utils.getId(act, "ltprevent_title")))
						.setText(title);
				((TextView) root.findViewById(com.obtalor.sdk.base.utils.Utils.getId(act, "ltprevent_content")))
						.setText(content);
				Button commit = (Button) root.findViewById(
						com.obtalor.sdk.base.utils.Utils.getId(act, "ltprevent_commit"));
				commit.setText(needExit ? "退出游戏" : "我知道了");
				commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// finish followed by System.exit ends the process, so the callback is
						// reached only when needExit is false.
						if (needExit) {
							act.finish();
							System.exit(0);
						}
						if (callback != null) {
							callback.onResult(true);
						}
					}
				});
				dialog.setContentView(root);
				dialog.show();
			}
		});
	}

	private static String getTipContent(int code, String msg, int age, Params params) {
		switch (code) {
		case 5:
			return "根据国家防沉迷规定，未满8周岁的用户不能充值。";
		case 6:
			// Ages below 16 get the 8–15 wording and other ages the 16–17 wording; the amount
			// comes from Params by age.
			return "根据国家防沉迷规定，" + (age < 16 ? "8至15周岁" : "16至17周岁") + "的用户单次充值不能超过"
					+ params.getDayBillingLimitPrice(age) + "元。";
		case 7:
			return "根据国家防沉迷规定，" + (age < 16 ? "8至15周岁" : "16至17周岁") + "的用户每月充值不能超过"
					+ params.getMonthBillingLimitPrice(age) + "元。";
		case 9:
			// Uses the quick-register account's guest total. The remaining minutes are clamped at
			// 0, so guestTime 60 with 75 used shows 0.
			int used = Saver.get(SDKConfig.getApp(), params.quickRegUserName + "_guest_time", 0);
			return "您当前为游客模式，未实名的游客体验时长为" + params.guestTime + "分钟，还剩"
					+ Math.max(0, params.guestTime - used) + "分钟，请尽快完成实名认证。";
		case 10:
			return "您的游客体验时长已用完，请完成实名认证后再进入游戏。";
		case 11:
			return "您今天的游戏时间还剩" + msg + "分钟，请合理安排游戏时间。";
		case 12:
			return "您今天的游戏时间已达" + msg + "分钟，根据国家防沉迷规定，今天不能再进入游戏。";
		case 17:
			return "您的实名信息正在认证中，认证通过前不能充值。";
		default:
			return msg;
		}
	}
}
