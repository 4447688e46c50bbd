/*
 * Shows a modal tip dialog with a title, a message, one action button and an optional close icon,
 * and reports the user's choice through a GAction<Boolean>. The constructor only stores the texts
 * and flags. The view is built in show(), which first calls Dialog.show(), then inflates the
 * layout by name and wires the two click handlers. The static show helpers post construction and
 * display to the main thread through GHandler and use SDKConfig.getActivity() as the window
 * context.
 */
package com.obtalor.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;

public class TipsDialog extends Dialog {
	/**
	 * Gets true from the action button and false from the close icon; when null, a click only
	 * dismisses the dialog.
	 */
	private GAction<Boolean> listener = null;
	private ImageView button_close = null;
	private Button button_startgame = null;
	private String mTitle = "";
	private String mTipMessage = "";
	private String mBtnMessage = "";
	/**
	 * When false the close icon is GONE, and since cancel and outside touch are disabled, the
	 * action button is the only way to close the dialog.
	 */
	private boolean mCloseClose = false;
	/**
	 * 构造函数
	 *
	 * @param context
	 * @param listener
	 *            当用户点击“开始游戏”按钮时候的回调函数
	 */
	public TipsDialog(Context context, String title,String message,String button,
					  boolean canClose, GAction<Boolean> listener) {
		super(context, android.R.style.Theme_Panel);
		this.listener = listener;
		this.mTitle = title;
		this.mTipMessage = message;
		this.mBtnMessage = button;
		this.mCloseClose = canClose;
	}



	/**
	 * The view is built after super.show(), so every call to show inflates a fresh layout and
	 * binds the listeners again.
	 */
	public void show() {
		super.show();
		initView();
		setFunction();
	}

	private void initView() {
		// The back key and touches outside the dialog cannot close it; only the two buttons can.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		// The layout and each view are looked up by name strings through Utils.
		View root = getLayoutInflater().inflate(
				Utils.getLayout(getContext(), "jsdk_base_tips_dialog"), null);
				TextView tvMessage = (TextView) root.findViewById(Utils.getId(getContext(), "tips_body"));
		tvMessage.setText(mTipMessage);
		button_close = (ImageView) root.findViewById(Utils
				.getId(getContext(), "tips_colse"));
		button_startgame = (Button) root.findViewById(Utils.getId(getContext(), "tips_button"));
        TextView tvTitle = (TextView) root.findViewById(Utils.getId(getContext(),"tips_title"));
           tvTitle.setText(mTitle);
		   button_startgame.setText(mBtnMessage);
		   button_close.setVisibility(mCloseClose ? View.VISIBLE : View.GONE);
		setContentView(root);
	}

	private void setFunction() {
		button_startgame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is already dismissed when the callback runs.
				dismiss();				
				if(listener!=null){
					listener.onResult(true);
				}			
			}
		});

		button_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if(listener!=null){
					listener.onResult(false);
				}
			}
		});
		
	}

	/**
	 * Shows a fixed network-error prompt with a retry button and no close icon; call always gets
	 * true, whatever the dialog reports, and must not be null.
	 */
	public static void show(final GAction<Boolean> call) {
		GHandler.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				TipsDialog dia=new TipsDialog(SDKConfig.getActivity(), "提 示", "您的网络状况较差，请检查网络后重试", "重新尝试", false, new GAction<Boolean>() {
					
					@Override
					public void onResult(Boolean result) {
						call.onResult(true);
					}
				});
				dia.show();
			}
		});
	}

	
	/**
	 * Forwards the dialog's result unchanged to call, which is invoked without a null check;
	 * canCose sets whether the close icon is visible.
	 */
	public static void show(final String title, final String message, final String button, final boolean canCose,  final GAction<Boolean> call) {
		GHandler.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				new TipsDialog(SDKConfig.getActivity(), title, message, button, canCose, new GAction<Boolean>() {
					
					@Override
					public void onResult(Boolean result) {
						call.onResult(result);						
					}
				}).show();				
			}
		});
	}
}
