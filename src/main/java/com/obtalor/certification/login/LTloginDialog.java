/*
 * Shows a non-cancelable phone login panel and reports the outcome through
 * NEWLTloginDialogCallback. The panel can request an SMS code or log in with the phone number and
 * code. show inflates the layout and wires four buttons. Both server buttons go through request,
 * which checks input on the UI thread, posts on the thread pool and handles the reply back on the
 * UI thread. The guest and quick-register buttons dismiss the dialog and hand control to the
 * callback without any request.
 */
package com.obtalor.certification.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtalor.certification.config.UrlConfig;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

import static com.obtalor.sdk.base.utils.Utils.getId;
import static com.obtalor.sdk.base.utils.Utils.getLayout;

/**
 * 手机号登录: 手机号和短信验证码 (user/sms 发验证码, user/smsVy 验证并登录),
 * 以及“游客模式”(游客时长未用完时才有)和“快速注册”
 */
public class LTloginDialog extends Dialog {

	/**
	 * Each of these methods is called only after the dialog has been dismissed.
	 */
	public interface NEWLTloginDialogCallback {
		void onLoginSuccess(String username);

		void onGuest();

		void onFastReg();
	}

	private final Activity mActivity;
	private final boolean mCanGuest;
	private final boolean mBindDevice;
	private final NEWLTloginDialogCallback mCallback;
	/**
	 * These are assigned in show. request can be reached only from listeners set up there, so the
	 * fields are non-null when it reads them.
	 */
	private EditText mEditPhone;
	private EditText mEditCode;

	public LTloginDialog(Activity activity, boolean canGuest, boolean bindDevice, NEWLTloginDialogCallback callback) {
		super(activity, android.R.style.Theme_Panel);
		mActivity = activity;
		mCanGuest = canGuest;
		mBindDevice = bindDevice;
		mCallback = callback;
	}

	@Override
	public void show() {
		super.show();
		// This is set after super.show so Back does not close the panel; the user must choose one
		// of the buttons.
		setCancelable(false);
		View root = getLayoutInflater().inflate(getLayout(getContext(), "ltpay_layout_login"), null);
		mEditPhone = (EditText) root.findViewById(getId(getContext(), "ltlogin_edit_account"));
		mEditCode = (EditText) root.findViewById(getId(getContext(), "ltlogin_edit_password"));
		root.findViewById(getId(getContext(), "ltlogin_getVerification_Code")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(UrlConfig.URL_GET_SMS_CODE, false);
			}
		});
		root.findViewById(getId(getContext(), "ltlogin_btn_login")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request(UrlConfig.URL_VERIFY_SMS_CODE, true);
			}
		});
		View guest = root.findViewById(getId(getContext(), "ltlogin_guest_mode"));
		// The button is hidden when guest play is not allowed, so onGuest cannot fire in that
		// case.
		guest.setVisibility(mCanGuest ? View.VISIBLE : View.GONE);
		guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onGuest();
			}
		});
		root.findViewById(getId(getContext(), "ltlogin_quick_register")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onFastReg();
			}
		});
		setContentView(root);
	}

	private void toast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	// 发验证码(isLogin false) 或 验证码登录(isLogin true)
	private void request(final String url, final boolean isLogin) {
		final String phone = mEditPhone.getText().toString().trim();
		final String code = mEditCode.getText().toString().trim();
		// The code is required only for login; sending a code needs just the phone number. Both
		// values are trimmed, so input made only of spaces counts as empty.
		if (TextUtils.isEmpty(phone) || (isLogin && TextUtils.isEmpty(code))) {
			toast(isLogin ? "请输入手机号和验证码" : "请输入手机号");
			return;
		}
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// This stays null on any network or JSON failure, which the UI step reports with a
				// network error toast.
				JSONObject json = null;
				try {
					JSONObject params = new JSONObject();
					params.put("phone", phone);
					params.put("bindDevice", mBindDevice ? 1 : 0);
					if (isLogin) {
						params.put("code", code);
					}
					String ret = HttpClientSupport.post2(url, params);
					GLog.i(url + " => " + ret);
					json = new JSONObject(ret);
				} catch (Exception e) {
					GLog.e("手机号登录请求失败: " + e);
				}
				final JSONObject result = json;
				// Handling the reply touches toasts and the dialog, so it runs on the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							toast("网络异常，请稍后重试");
						} else if (result.optInt("status") != 1) {
							toast(result.optString("msg", "请求失败"));
						} else if (!isLogin) {
							toast("验证码已发送");
						} else {
							dismiss();
							// Falls back to the entered phone number when the reply has no
							// username field.
							mCallback.onLoginSuccess(result.optString("username", phone));
						}
					}
				});
			}
		});
	}
}
