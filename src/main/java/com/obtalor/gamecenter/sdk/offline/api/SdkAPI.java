/*
 * Exposes static entry points the game calls for the context, channel id, toasts, complaint
 * upload, agreement pages, heartbeat and user id; each delegates to SDK classes. Only checkHeartT
 * moves work to the thread pool, while submitComments makes its request on the caller's thread.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.p50011.acc.AccNet;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.user.UserAPI;

/**
 * 游戏(Unity)调用的SDK接口
 */
public class SdkAPI {

	public static Context getContext() {
		// Returns the application context from SDKConfig, not an activity; getActivity serves UI
		// needs.
		return SDKConfig.getApp();
	}

	public static Activity getActivity() {
		return SDKConfig.getActivity();
	}

	public static String getChannelId() {
		return GameBaseConfig.getInstance().getChannelId();
	}

	public static void showToastT(String msg) {
		GHandler.showToast(msg);
	}

	/**
	 * 提交评论(投诉)信息，在子线程调用
	 */
	public static String submitComments(String msg) {
		String result = new PlanNet().uploadComplaintinfo(msg);
		Log.i("Unity", "submitComments " + msg + " => " + result);
		return result;
	}

	/** 用户协议 */
	public static void jumpUserServerPage() {
		SingleAPI.showWebViewByDialog(GameBaseConfig.getInstance().getUseserverpageUrl(), null, true);
	}

	/** 隐私协议 */
	public static void jumpUserprivacyPage() {
		SingleAPI.showWebViewByDialog(GameBaseConfig.getInstance().getUseprivacyUrl(), null, true);
	}

	/**
	 * 心跳，结果发给 objName 的 OnResult
	 */
	public static void checkHeartT(final String objName) {
		// The heartbeat request runs on the thread pool, and its result string goes to objName's
		// OnResult method instead of being returned.
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String result = new AccNet().checkHeart();
				SingleAPI.sendMessageToUnity(objName, "OnResult", result);
			}
		});
	}

	public static String getUid() {
		return UserAPI.getUid();
	}
}
