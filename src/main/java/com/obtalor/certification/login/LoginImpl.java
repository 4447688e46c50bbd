/*
 * Handles account login: getLoginStatus reports success with the stored AccountAPI account name
 * when there is one, and showLogin runs the interactive flow. showLogin wraps the caller's
 * callback in cb, which saves each successful name through LoginSaver and forwards a LoginResult.
 * A remembered user other than "test" is accepted at once. Otherwise, after a delay, it shows the
 * phone login dialog or reports a guest login under params.quickRegUserName. Each dialog helper
 * sets the Utils dialog tag to "1" while it is open and back to "0" before passing its outcome on
 * to cb.
 */
package com.obtalor.certification.login;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.certification.preventaddition.PreventAddiction;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.ILogin;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

public class LoginImpl implements ILogin {

	/**
	 * An empty or null stored account leaves lr exactly as LoginResult constructs it, so callers
	 * must read isSuccess rather than test username.
	 */
	@Override
	public LoginResult getLoginStatus(final Activity activity, Params params) {
		String lastAccount = AccountAPI.getLoginResultInfo();
		LoginResult lr = new LoginResult();
		if (!TextUtils.isEmpty(lastAccount)) {
			lr.isSuccess = true;
			lr.username = lastAccount;
		}
		return lr;
	}

	@Override
	public void showLogin(final Activity activity, final Params params,
			final GAction<LoginResult> callback) {
		// The fast path, the delayed path and every dialog report through cb, so each success is
		// saved by LoginSaver and can be reused by the fast path in the next showLogin call.
		final GAction2<Boolean, String> cb = new GAction2<Boolean, String>() {

			@Override
			public void onResult(Boolean success, String username) {
				GLog.i("showLogin >> " + success + "," + username);
				LoginResult lr = new LoginResult();
				lr.isSuccess = success;
				lr.username = username;
				if (success) {
					LoginSaver.setLastLoginUser(activity, username);
				}
				if (callback != null) {
					callback.onResult(lr);
				}
			}

		};

		GLog.i("lastAccount1q1w1 >> " + params.quickRegUserName);
		String lastAccount = LoginSaver.getLastLoginUser(activity);
		GLog.i("lastAccount3 >> " + lastAccount);
		// Fast path: the saved name is accepted without any UI, except a saved name equal to
		// "test", which goes through the normal delayed flow.
		if (!TextUtils.isEmpty(lastAccount)) {
			if (!"test".equals(lastAccount)) {
				cb.onResult(true, lastAccount);
				return;
			}
		}

		// Delay before the flow runs: 2000 ms normally, 10 ms when params.ispaymodel is set.
		int handletime = 2000;
		if (params.ispaymodel) {
			handletime = 10;
		}
		GHandler.waitForSecondMillis(new Runnable() {

			@Override
			public void run() {
				if (params.usePhoneLogin) {
					showPhoneLoginUI(activity, params, cb);
				} else {
					// 需要登录的地方默认走游客登录。
					cb.onResult(true, params.quickRegUserName);
				}
			}
		}, handletime);

	}

	/**
	 * 快速注册
	 */
	private void showQuickRegUI(final Activity activity, final Params params,
			final GAction2<Boolean, String> callback) {
		// The dialog's Boolean result is ignored: any callback registers userId with AccountAPI
		// and reports success under that id.
		final String userId = params.quickRegUserName;
		Utils.setDialogTag("1");
		QuickloginDialog tipDialog = new QuickloginDialog(activity, userId,
				new GAction<Boolean>() {

					@Override
					public void onResult(Boolean data) {
						Utils.setDialogTag("0");
						AccountAPI.setUserId(userId);
						callback.onResult(true, userId);
					}
				});
		tipDialog.show();
	}

	/**
	 * 快速注册提示
	 */
	private void showQuickRegTipsUI(final Activity activity,
			final Params params, final GAction2<Boolean, String> callback) {
		// The second dialog argument is true while guest time remains; a true result leads to
		// quick registration, false reports failure with an empty name.
		Utils.setDialogTag("1");
		QuickLoginTipDialog tipDialog = new QuickLoginTipDialog(activity,
				!isGuestUserTimeUsed(params), new GAction<Boolean>() {

					@Override
					public void onResult(Boolean data) {
						Utils.setDialogTag("0");
						if (data) {
							showQuickRegUI(activity, params, callback);
						} else {
							if (callback != null) {
								callback.onResult(false, "");
							}
						}

					}
				});
		tipDialog.show();
	}

	private void showPhoneLoginUI(final Activity activity,
			final Params params, final GAction2<Boolean, String> callback) {
		// Three outcomes reach callback: a login reports the entered username, the guest choice
		// reports failure with an empty name, and fast registration moves on to the quick
		// registration dialog.
		Utils.setDialogTag("1");
		LTloginDialog tipDialog = new LTloginDialog(activity,
				(!isGuestUserTimeUsed(params)), params.realNameBindDevice,
				new LTloginDialog.NEWLTloginDialogCallback() {

					@Override
					public void onLoginSuccess(String username) {
						Utils.setDialogTag("0");
						callback.onResult(true, username);
					}

					@Override
					public void onGuest() {
						Utils.setDialogTag("0");
						callback.onResult(false, "");
					}

					@Override
					public void onFastReg() {
						Utils.setDialogTag("0");
						showQuickRegUI(activity, params, callback);
					}
				});
		tipDialog.show();
	}

	private boolean isGuestUserTimeUsed(Params params) {
		return PreventAddiction.isGuestUserTimeUsed(params);
	}
}
