/*
 * Modal privacy-consent dialog. The caller's GAction<Boolean> receives true when the user taps
 * confirm and false on exit, and the dialog then dismisses itself. The layout is inflated only
 * when show is called. The buttons and two underlined links, to the user agreement and privacy
 * pages, are then wired, and cancelling by back press is turned off.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

/**
 * 隐私确认弹框
 */
public class PrivacyConfirmDialog extends Dialog {
    public PrivacyConfirmDialog(Context context, GAction<Boolean> listener) {
        super(context, android.R.style.Theme_Panel);
        // Dims the screen behind the panel-themed dialog to 90%, so the underlying activity is
        // mostly hidden.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setDimAmount(0.9f);
        this.listener = listener;
    }

    /**
     * Must be non-null: both buttons call it without a check.
     */
    private GAction<Boolean> listener = null;

    @Override
    public void show(){
        super.show();
        // initView must precede setFunction, which sets listeners on the views that initView looks
        // up. Each show inflates a fresh layout.
        initView();
        setFunction();
        this.setCancelable(false);
    }

    private TextView tvPrivacy = null;
    private TextView tvProtected = null;
    /**退出按钮*/
    private Button btnExit = null;
    /**同意并继续*/
    private Button btnConfirm = null;
    private void initView(){
        View root = this.getLayoutInflater().inflate(R.layout.gsdk_splash_layout_privacy, null);
        tvPrivacy = (TextView) root.findViewById(R.id.gsdk_splash_layout_privacy_tv_privacy);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags while marking the text as a
        // link.
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        tvProtected = (TextView) root.findViewById(R.id.gsdk_splash_layout_privacy_tv_protected);
        tvProtected.setPaintFlags(tvProtected.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);


        btnExit = (Button) root.findViewById(R.id.gsdk_splash_layout_privacy_btn_exit);
        btnConfirm = (Button) root.findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm);
        this.setContentView(root);
    }
    private void setFunction(){
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onResult(true);
                PrivacyConfirmDialog.this.dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onResult(false);
                PrivacyConfirmDialog.this.dismiss();
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户协议
                SdkAPI.jumpUserServerPage();
            }
        });

        tvProtected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户隐私
                SdkAPI.jumpUserprivacyPage();
            }
        });

    }


}
