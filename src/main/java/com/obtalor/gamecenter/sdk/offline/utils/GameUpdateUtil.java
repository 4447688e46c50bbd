/*
 * Decides from a server versionCheck object whether to block the game for a forced update; when it
 * does, it shows a dialog whose button ends the process.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.text.TextUtils;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

/**
 * 版本检查: 配置服务返回的 versionCheck = {"versionCode": 最新版本号, "force": 1 强制更新, "msg": 提示}
 */
public class GameUpdateUtil {
	private static GameUpdateUtil mInstance = null;

	/**
	 * Lazily created single instance that holds no state.
	 */
	public static GameUpdateUtil getInstance() {
		if (mInstance == null) {
			mInstance = new GameUpdateUtil();
		}
		return mInstance;
	}

	/**
	 * 当前版本低于服务器版本且要求强制更新时, 提示原因并返回true(不进入游戏)
	 */
	public boolean doCheckVersion(JSONObject versionCheck) {
		int serverVersion = versionCheck.optInt("versionCode", 0);
		boolean force = versionCheck.optInt("force", 0) == 1;
		int curVersion = GameUtil.getVersionCode();
		GLog.i("versionCheck server=" + serverVersion + ",current=" + curVersion + ",force=" + force);
		// Blocks only when force is 1 and the server code is higher. Server 12, current 10 and
		// force 1 show the dialog and return true. A missing versionCode reads as 0 and never
		// blocks.
		if (!force || serverVersion <= curVersion) {
			return false;
		}
		String msg = versionCheck.optString("msg", "");
		if (TextUtils.isEmpty(msg)) {
			msg = "发现新版本，请更新后再进入游戏";
		}
		TipsDialog.show("版本更新", msg, "退出游戏", false, new GAction<Boolean>() {
			@Override
			public void onResult(Boolean data) {
				System.exit(0);
			}
		});
		return true;
	}
}
