/*
 * Reads and writes the last logged-in username in Saver under one key; an unset value reads as an
 * empty string.
 */
package com.obtalor.certification.login;

import android.content.Context;

import com.obtalor.certification.save.Saver;

public class LoginSaver {

	// 上次登录的用户
	public static String getLastLoginUser(Context context) {
		return Saver.get(context, "last_login_user", "");
	}

	public static void setLastLoginUser(Context context, String username) {
		Saver.set(context, "last_login_user", username);
	}
}
