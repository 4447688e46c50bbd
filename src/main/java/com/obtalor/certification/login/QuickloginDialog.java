/*
 * Shows a non-cancelable panel with the assigned account id behind a fixed label, and reports true
 * to the callback when the start button is pressed.
 */
package com.obtalor.certification.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obtalor.sdk.inf.GAction;

import static com.obtalor.sdk.base.utils.Utils.getId;
import static com.obtalor.sdk.base.utils.Utils.getLayout;

/**
 * 快速注册: 显示分配的帐号, 点“开始游戏”回调 true
 */
public class QuickloginDialog extends Dialog {
	private final String mUserId;
	private final GAction<Boolean> mCallback;

	public QuickloginDialog(Activity activity, String userId, GAction<Boolean> callback) {
		super(activity, android.R.style.Theme_Panel);
		mUserId = userId;
		mCallback = callback;
	}

	@Override
	public void show() {
		super.show();
		setCancelable(false);
		View root = getLayoutInflater().inflate(getLayout(getContext(), "ltpay_layout_quickregister"), null);
		((TextView) root.findViewById(getId(getContext(), "ltlogin_quickregister_body")))
				.setText("您的帐号: " + mUserId);
		root.findViewById(getId(getContext(), "ltlogin_start_game")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The argument is always true, so callers learn only that the button was pressed.
				dismiss();
				mCallback.onResult(true);
			}
		});
		setContentView(root);
	}
}
