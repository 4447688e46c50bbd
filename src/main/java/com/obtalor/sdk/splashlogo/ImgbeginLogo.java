/*
 * Shows a series of full-screen splash images over an activity, then fetches remote parameters and
 * launches the game. showLoge builds a centered container and calls show, which displays the logo
 * at logoIndex and schedules checkLogo after that logo's time. checkLogo either moves to the next
 * image or, once past logo_num, posts to the config endpoint on a pool thread. The reply is parsed
 * on the main thread, and enterGame runs unless a blacklist flag or a forced update stops it.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.SDKDrawableUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class ImgbeginLogo extends AbsLogo {
	/**
	 * Starts at 1 because LogoConfig.getLogoMap keys the logos map from 1 through logo_num.
	 */
	private int logoIndex = 1;
	private Activity mActivity;
	private LinearLayout layout;
	@Override
	public void showLoge(Activity activity){
		this.mActivity=activity;
		if(logo_num>0){
			this.layout=new LinearLayout(mActivity);
			layout.setGravity(Gravity.CENTER);
			show();
			this.mActivity.addContentView(this.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
	
	private void show() {
		final Logos logo=logos.get(logoIndex);
		layout.setBackgroundColor(Color.rgb(logo.getLogo_bgcolor_r(), logo.getLogo_bgcolor_g(), logo.getLogo_bgcolor_b()));
		final ImageView iView=new ImageView(mActivity);
		layout.addView(iView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		String path=logo.getLogo_src();
		Drawable d=SDKDrawableUtil.getInstance(mActivity).getDrawable(path);
		iView.setImageDrawable(d);
		iView.setVisibility(View.VISIBLE);
		// The index is advanced before the delay, so checkLogo compares the next index: with
		// logo_num 2, it is 3 after the second image, and the fetch begins.
		logoIndex++;
		
		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				checkLogo(iView);
			}
		}, logo.getLogo_time());
	}
	
	
	private void checkLogo(View logoView){
		if(logoIndex>logo_num){
			GLog.i("has no logo,logoindex ==> "+logoIndex);
			 //获取完，标记一下
            SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);
			GAction<String> cb=new GAction<String>() {
				@Override
				public void onResult(final String data) {
					// An empty string means the request failed. The dialog's button retries with
					// this same callback, so the retries repeat until data arrives.
					if(TextUtils.isEmpty(data)){
						final GAction o = this;
						TipsDialog.show(new GAction<Boolean>() {
							@Override
							public void onResult(Boolean result) {
								getNetData(o);
							}
						});
					}else{
						// onResult runs on a pool thread, so parsing and the view changes are
						// posted to the main thread.
						GHandler.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if(!parseServerParams(data)){
									return;
								}
								enterGame();
							}
						});
					}
				}
			};
			getNetData(cb);
		}else{
			GLog.i("has more logo,logoindex ==> "+logoIndex);
			layout.removeView(logoView);
			show();
		}
	}
	private boolean parseServerParams(String data){
		try {
			JSONObject j = new JSONObject(data);
			JSONObject param = j.optJSONObject("param");
			if(param!=null){
				// A black value of 1 stops entry: the dialog's button exits the process, and
				// returning false keeps enterGame from running.
				boolean isBalck = param.optInt("black",0)==1;
				if(isBalck){
					TipsDialog.show("提 示", "你的当前账号异常，请联系客服", "退出游戏", false, new GAction<Boolean>() {
						@Override
						public void onResult(Boolean data) {
							System.exit(0);
						}
					});
					return false;
				}
			}
			JSONObject versionCheck = j.optJSONObject("versionCheck");
			if(versionCheck!=null){
				boolean isForceUpdate = GameUpdateUtil.getInstance().doCheckVersion(versionCheck);
				if(isForceUpdate){
					return false;
				}
			}
			ParamManager.set(j);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	private void getNetData(final GAction<String> call){
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Stays empty if post2 throws. The finally block passes it on either way, so the
				// caller gets exactly one result.
				String data = "";
				try {
					String baseUrl="https://api.config-service.example/paramConfig/get";
					data = HttpClientSupport.post2(baseUrl,null);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					call.onResult(data);
				}
			}
		});
	}
	private void enterGame(){
		GLog.i("进入游戏");
		layout.setVisibility(View.GONE);
		// 触发进入游戏
		try {
			Intent intent = new Intent();
			// Restricted to this app's package and carrying the launching intent's extras, so the
			// activity that handles the action gets the same launch data.
			intent.setAction("joym.intent.action.SPLASH");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle b = mActivity.getIntent().getExtras();
			if (b != null) {
				intent.putExtras(b);
			}
			intent.setPackage(mActivity.getPackageName());
			mActivity.startActivity(intent);
			mActivity.finish();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
