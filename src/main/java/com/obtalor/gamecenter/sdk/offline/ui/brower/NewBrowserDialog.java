/*
 * Shows a full-screen dialog holding a JavaScript-enabled WebView that loads a URL built from an
 * Intent's extras. The view is built in the constructor, so the page starts loading before show is
 * called. An optional close button sits above the web view.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 内置浏览器：打开 intent 的 home_page_url，param_key/param_values 作为链接参数
 */
public class NewBrowserDialog extends Dialog {
	private Intent mIntent;
	private boolean mNeedExit;

	public NewBrowserDialog(Activity activity, Intent intent, boolean needExit) {
		super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mIntent = intent;
		mNeedExit = needExit;
		initView(activity);
	}

	private void initView(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		if (mNeedExit) {
			Button exit = new Button(activity);
			exit.setText("关闭");
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			root.addView(exit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本窗口打开
		webView.setWebViewClient(new WebViewClient());
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		webView.loadUrl(getUrl());
	}

	private String getUrl() {
		Uri.Builder builder = Uri.parse(mIntent.getStringExtra("home_page_url")).buildUpon();
		ArrayList<String> keys = mIntent.getStringArrayListExtra("param_key");
		ArrayList<String> values = mIntent.getStringArrayListExtra("param_values");
		// Keys and values are matched by index and stop at the shorter list: keys [a, b, c] with
		// values [1, 2] append a=1&b=2. If either list is missing, the base URL is used unchanged.
		// appendQueryParameter encodes each key and value.
		if (keys != null && values != null) {
			for (int i = 0; i < keys.size() && i < values.size(); i++) {
				builder.appendQueryParameter(keys.get(i), values.get(i));
			}
		}
		return builder.build().toString();
	}
}
