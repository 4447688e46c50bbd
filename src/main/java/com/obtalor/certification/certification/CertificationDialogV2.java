/*
 * Shows the real-name form, submits name and ID number with the user's parameters on a pool
 * thread, and handles the reply back on the UI thread. The submit button stays disabled while a
 * request is out. A rejected or failed request shows a toast and keeps the form open. An accepted
 * one records the user's state in RealNameSaver and closes the dialog. It reports success with the
 * stored age, or false with age 0 when the server says verification is still pending. Every close
 * goes through finish, which dismisses, resets the dialog tag and calls back.
 */
package com.obtalor.certification.certification;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obtalor.certification.config.UrlConfig;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

import static com.obtalor.sdk.base.utils.Utils.getId;
import static com.obtalor.sdk.base.utils.Utils.getLayout;

/**
 * 实名认证框: 姓名和身份证号, 提交到 anti/auth. mode 1 强制(不能关闭), 2 可关闭.
 * 回调(是否实名成功, 年龄)
 */
public class CertificationDialogV2 extends Dialog {
	private final Activity mActivity;
	private final String mUsername;
	private final int mMode;
	private final boolean mBindDevice;
	private final GAction2<Boolean, Integer> mCallback;
	private EditText mEditName;
	private EditText mEditCid;
	private Button mSubmit;

	public CertificationDialogV2(Activity activity, String username, int mode, boolean bindDevice,
			GAction2<Boolean, Integer> callback) {
		// Theme_Panel gives a window without a title or frame, so the inflated layout supplies the
		// whole look.
		super(activity, android.R.style.Theme_Panel);
		mActivity = activity;
		mUsername = username;
		mMode = mode;
		mBindDevice = bindDevice;
		mCallback = callback;
	}

	@Override
	public void show() {
		// The layout is inflated again on every show, so fields start empty each time.
		super.show();
		// With cancelling off, neither the back key nor an outside touch closes the form. Only the
		// close button or a finished submit does.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		View root = getLayoutInflater().inflate(getLayout(getContext(), "ltpay_layout_certifiaction"), null);
		mEditName = (EditText) root.findViewById(getId(getContext(), "ltcertifiaction_edit_account"));
		mEditCid = (EditText) root.findViewById(getId(getContext(), "ltcertifiaction_cid"));
		mSubmit = (Button) root.findViewById(getId(getContext(), "ltcertifiaction_btn_submit"));
		View close = root.findViewById(getId(getContext(), "ltcertifiaction_close"));
		// Only mode 1 hides the close button; any other value shows it.
		close.setVisibility(mMode == 1 ? View.GONE : View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GLog.i("关闭实名认证");
				// Closing reports not verified with age 0.
				finish(false, 0);
			}
		});
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		setContentView(root);
	}

	private void finish(boolean ret, int age) {
		dismiss();
		// Resetting the tag before the callback means code run from the callback sees it already
		// cleared.
		Utils.setDialogTag("0");
		if (mCallback != null) {
			mCallback.onResult(ret, age);
		}
	}

	private void submit() {
		final String name = mEditName.getText().toString().trim();
		final String cid = mEditCid.getText().toString().trim();
		// Fields are trimmed first, so whitespace alone counts as empty and no request is sent.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cid)) {
			Toast.makeText(mActivity, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled so a second tap cannot send a second request while one is out.
		mSubmit.setEnabled(false);
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					JSONObject params = CertificationHelper.getUserParams(mActivity, mUsername, mBindDevice);
					params.put("name", name);
					params.put("idNum", cid);
					String ret = HttpClientSupport.post2(UrlConfig.URL_GET_SFCARD, params);
					GLog.i("实名认证结果=" + ret);
					json = new JSONObject(ret);
				} catch (Exception e) {
					GLog.e("实名认证失败: " + e);
				}
				final JSONObject result = json;
				// The reply goes back to the UI thread because the button and toasts must be
				// touched there.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onSubmitResult(result, cid);
					}
				});
			}
		});
	}

	private void onSubmitResult(JSONObject result, String cid) {
		// Re-enabled first so every outcome, including failure, allows another try.
		mSubmit.setEnabled(true);
		if (result == null) {
			Toast.makeText(mActivity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.optInt("status") != 1) {
			// 服务器拒绝, 提示信息, 框不关
			Toast.makeText(mActivity, result.optString("msg", "实名认证失败"), Toast.LENGTH_SHORT).show();
			return;
		}
		// From here the server has accepted, so the user is marked as checked and the failure
		// count is reset to 0.
		RealNameSaver.setAlreadyCheckedCertifiaction(mActivity, mUsername);
		RealNameSaver.setLocalCertifiaction(mActivity, mUsername);
		RealNameSaver.setRequestServerFaild(mActivity, mUsername, 0);
		// authStatus 1 means accepted but still pending. The pending flag and pi "1" are stored,
		// and the dialog closes with false and age 0.
		if (result.optInt("authStatus") == 1) {
			// 认证中
			RealNameSaver.setInLocalCertifiactionStatus(mActivity, true, mUsername);
			RealNameSaver.setLocalCertifiactionPi(mActivity, mUsername, "1");
			finish(false, 0);
			return;
		}
		RealNameSaver.setInLocalCertifiactionStatus(mActivity, false, mUsername);
		RealNameSaver.setLocalCertifiactionPi(mActivity, mUsername, "");
		// The finished state is stored with the ID number, and getAge then reads the age from what
		// was just stored.
		RealNameSaver.setLocalCertifiactionStatus(mActivity, true, mUsername, cid);
		int age = RealNameSaver.getAge(mActivity, mUsername);
		Toast.makeText(mActivity, "实名认证成功", Toast.LENGTH_SHORT).show();
		finish(true, age);
	}
}
