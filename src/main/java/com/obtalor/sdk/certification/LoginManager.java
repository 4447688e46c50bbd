/*
 * Chooses which ILogin handles login and runs it. A channel implementation set through
 * setChannelLogin wins, then the module registered as "certification_login", then the default from
 * setDefLogin. An already logged-in status is returned at once on the caller's thread; otherwise
 * the implementation's login UI opens on the UI thread.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.inf.ILogin;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.module.ModuleManager;

public class LoginManager {
	private static final String MODULE_NAME="certification_login";
	private static ILogin mLoginImpl = null;
	private static ILogin getLoginImpl(){
		// The module is cached once found; a null lookup result is retried on the next call.
		if(mLoginImpl==null){
			Object module =ModuleManager.getInstance().getModule(MODULE_NAME);
			mLoginImpl = (ILogin) module;
		}
		return mLoginImpl;
	}
	
	private static ILogin mDefLogin = null, mChannelLogin = null;
	public static void setDefLogin(ILogin defImpl) {
		mDefLogin = defImpl;
	}
	public static void setChannelLogin(ILogin channelImpl) {
		mChannelLogin = channelImpl;
	}
	
	static void showLogin(final Activity activity,final Params params,final GAction<LoginResult> callback) {
		GLog.d("login 2222");
		ILogin impl = null;
		if (mChannelLogin != null) {
			impl = mChannelLogin;
		} else {
			impl = getLoginImpl();
		}
		if (impl == null) {
			impl = mDefLogin;
		}

		// With no implementation at all, the callback receives a failed result instead of being
		// dropped.
		if(impl==null){
			GLog.d("login 3333");
			LoginResult lr = new LoginResult();
			lr.isSuccess=false;
			
			if(callback!=null){
				callback.onResult(lr);
			}
		}else{
			GLog.d("login 4444");
			LoginResult lr=impl.getLoginStatus(activity, params);
			if(lr.isSuccess){
				if(callback!=null){
					callback.onResult(lr);
				}
			}else{
				final ILogin finalImpl = impl;
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						finalImpl.showLogin(activity,params, callback);
					}
				});
			}
		}
	}
	
	
}
