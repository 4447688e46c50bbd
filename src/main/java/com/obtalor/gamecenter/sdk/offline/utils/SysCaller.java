/*
 * Reports whether a package is installed by asking PackageManager; a failed lookup means not
 * installed.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

public class SysCaller {

	/**
	 * 判断应用是否安装
	 */
	public static boolean isInstall(Context ctx, String pkg) {
		try {
			ctx.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
