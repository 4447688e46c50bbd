/*
 * Test game activity that hides the system bars, then uses ActivityHelper to build a scrolling
 * list of buttons that trigger SDK calls. These include real-name verification, comment
 * submission, the user agreement, payment, exit, online-game login, server-select login, heartbeat
 * and a uid toast. onCreate creates the helper and passes a callback that calls dealAddButtons
 * once the helper's content layout exists. launchAppDetail separately opens an app-store page for
 * a given package.
 */
package com.obtalor.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.gamecenter.sdk.offline.api.CertificationAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.p50011.GameAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.core.GGameActivity;
import com.obtalor.sdk.inf.GAction;

public class GameActivity extends GGameActivity {

	private Context mcontext;
	private ActivityHelper helper  = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcontext = this;
		// 隐藏状态栏， 需要在这里调用
		hideBottomMenu();
        helper = new ActivityHelper();
		helper.onCreate(this,new GAction() {
			@Override
			public void onResult(Object data) {
				// The field helper is already assigned here, because the callback fires
				// synchronously inside helper.onCreate, which is called on the constructed object.
				dealAddButtons(helper);
			}
		});

	}

	/**
	 * SDK12到SDK18直接隐藏全部虚拟按键
	 * SDK19或更多情况，隐藏导航栏底部状态栏
	 */
	protected void hideBottomMenu() {
		// API 12 to 18 get hide-navigation plus fullscreen. API 19 and above also add
		// IMMERSIVE_STICKY, so the bars reappear only briefly after a swipe. API 11 and below are
		// left untouched.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
																		// api
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			
			getWindow().getDecorView().setSystemUiVisibility(uiFlags);
		
		}
	}

	/**
	 * 应用市场启动
	 * 
	 * @param targetPackagename
	 *            目标报名
	 * @param markPackageaName
	 *            启动市场的 包名. 若不为空， 则市场尝试启动该包名，启动不了默认系统会弹框，若为空，
	 *            则选择默认的手机市场来启动, 比如华为应用市场
	 */
	public void launchAppDetail(String targetPackagename,
			String markPackageaName) {
		try {
			if (TextUtils.isEmpty(targetPackagename))
				return;
			Uri uri = Uri
					.parse("market://details?id=" + targetPackagename);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(markPackageaName))
				intent.setPackage(markPackageaName);

			// NEW_TASK starts the store in its own task. Any failure, such as no app handling
			// market URIs, is caught and only printed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void dealAddButtons(ActivityHelper helper){
		helper.addButton("实名有奖", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CertificationAPI.showRealNamePage("111");
			}
		});

		helper.addButton("发送评论", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click starts a fresh thread, so submitComments runs off the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						SdkAPI.submitComments("测试");
					}
				}).start();
			}
		});

		helper.addButton("用户协议", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SdkAPI.jumpUserServerPage();
			}
		});

		helper.addButton("支付", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PaymentJoy.doCharge(1);
			}
		});

		helper.addButton("退出", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Exits with the activity stored in SDKConfig rather than this instance.
				PaymentJoy.exitGame(SDKConfig.getActivity());
			}
		});

		helper.addButton("闪退", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		helper.addButton("网游登录", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GameAPI.doGameLogin("1111");
			}
		});

		helper.addButton("网游模拟选服登录", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GameAPI.doGameServerLogin("1", "", "");
			}
		});

		helper.addButton("心跳", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SdkAPI.checkHeartT("1111");
			}
		});

		helper.addButton("显示uid", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GHandler.showToast("uid="+SdkAPI.getUid());
			}
		});
	}
}
