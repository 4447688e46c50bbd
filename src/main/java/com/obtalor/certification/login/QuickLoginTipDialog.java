/*
 * Shows a non-cancelable prompt that offers quick registration or guest mode and reports the
 * choice to one callback as a Boolean. The guest button is hidden unless guest play is allowed;
 * when it is hidden, only true can be reported.
 */
package com.obtalor.certification.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obtalor.sdk.inf.GAction;

import static com.obtalor.sdk.base.utils.Utils.getId;
import static com.obtalor.sdk.base.utils.Utils.getLayout;

/**
 * 快速注册提示: “快速注册”回调 true, “游客模式”(游客时长未用完时才有)回调 false
 */
public class QuickLoginTipDialog extends Dialog {
	private final boolean mCanGuest;
	private final GAction<Boolean> mCallback;

	public QuickLoginTipDialog(Activity activity, boolean canGuest, GAction<Boolean> callback) {
		super(activity, android.R.style.Theme_Panel);
		mCanGuest = canGuest;
		mCallback = callback;
	}

	@Override
	public void show() {
		// The layout is inflated after super.show. Each button dismisses the dialog before calling
		// back, so the callback never sees it still open.
		super.show();
		setCancelable(false);
		View root = getLayoutInflater().inflate(getLayout(getContext(), "ltpay_layout_tip_quickregister"), null);
		root.findViewById(getId(getContext(), "ltlogin_quick_reg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onResult(true);
			}
		});
		View guest = root.findViewById(getId(getContext(), "ltlogin_guestmode"));
		guest.setVisibility(mCanGuest ? View.VISIBLE : View.GONE);
		guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mCallback.onResult(false);
			}
		});
		setContentView(root);
	}
}
