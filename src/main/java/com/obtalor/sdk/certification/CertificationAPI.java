/*
 * Chains login, real-name verification and anti-addiction handling. doInit logs in through
 * LoginManager and goes on only when the params' master switch AZSMRZcontrol is on. It then runs
 * verification and passes the username, age and guest flag to PreventAdditionManager.
 * realNameAward uses the account login and verifies directly. realname first queries the existing
 * status, opens the verification UI only when that query fails, and reports each outcome through
 * params.callRealNameCallbacks before forwarding it.
 */
package com.obtalor.sdk.certification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

public class CertificationAPI {
	
	/**
	 * 直接登录实名一体
	 */
	public static void realNameAward(final Activity activity, final Params params,final  GAction<RealNameResult> cb) {
		// The login dialog uses the activity from SDKConfig; the passed activity is kept for the
		// verification step.
		AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>(){

			@Override
			public void onResult(String username, JSONObject data) {
				RealNameResult cr = new RealNameResult();
				if (!TextUtils.isEmpty(username)) {
					LoginResult lr = new LoginResult();
					lr.isSuccess=true;
					lr.username = username;
					realname(activity, lr, params, cb);
				} else {
					cr.isSuccess = false;
					cb.onResult(cr);
				}
			}
		});
		
		
	}

	public static void doInit(final Activity activity, final Params params) {
		login(activity, params, new GAction<LoginResult>(){

			@Override
			public void onResult(LoginResult data) {
				if(params.AZSMRZcontrol){
					GLog.d("实名认证防沉迷总控制参数开启");
					if(data.isSuccess){
						GLog.d("登录成功");
						GAction<RealNameResult> cb = new GAction<RealNameResult>(){
		
							@Override
							public void onResult(RealNameResult info) {
								// With forced verification, each failure calls realname again with
								// this same callback, so the flow repeats until verification
								// succeeds.
								if(!info.isSuccess && params.isForceCertifiction){
									GLog.d("实名失败，并且强制实名, 重复调用实名");
									realname(activity, data, params, this);
								} else {
									GLog.d("实名成功逻辑2");
									// The user counts as a guest whenever verification did not
									// succeed; a failed, unforced attempt passes its age with
									// isGuest true.
									preventAddition(activity,params,data.username,info.age,!info.isSuccess);
								}
								
							}
							
						};
						realname(activity, data, params, cb);
					} else {
						GLog.d("登录失败");
						// A failed login goes straight to anti-addiction as a guest with an empty
						// name and age 0.
						preventAddition(activity,params,"",0,true);
					}
					
				}
				
			}
			
		});
	}

	private static void login(Activity activity,final Params params,final GAction<LoginResult> cb) {
		GLog.d("login 1111");
		LoginManager.showLogin(activity, params, new GAction<LoginResult>(){

			@Override
			public void onResult(LoginResult data) {
				if(cb==null){
					return;
				}else {
					cb.onResult(data);
				}
			}
			
		});
	}

	private static void realname(final Activity activity, LoginResult loginResult,final Params params,final GAction<RealNameResult> cb) {

		RealNameManager.getRealNameResult(activity, loginResult, params, new GAction<RealNameResult>(){

			@Override
			public void onResult(RealNameResult result) {
				if (result!=null&&result.isSuccess) {
					GLog.d("实名成功逻辑");
					// Success reaches the registered callbacks before cb runs.
					params.callRealNameCallbacks(true,result.age);
					if(cb==null){
						return;
					} else {
						cb.onResult(result);
					}
					
				} else {
					GLog.d("实名失败逻辑");
					// A null or unsuccessful status result falls through to the interactive
					// verification screen.
					RealNameManager.showRealName(activity, loginResult, params, new GAction<RealNameResult>(){
						@Override
						public void onResult(RealNameResult data) {
							params.callRealNameCallbacks(data.isSuccess,data.age);
							if(cb == null){
								return;
							}else
							cb.onResult(data);
						}
						
					});
				}
			}
			
		});
	}
	
	private static void preventAddition(Activity activity,Params params,String uname,int age,boolean isGuest){
		PreventAdditionManager.doPreventAddition(activity, params, uname, age, isGuest);
	}
	
	public static void doBillingPayment(Context context, float price,GAction2<Boolean, String> callback){
		PreventAdditionManager.doBillingPayment(context, price, callback);
	}
	
	public static void addGamePrice(Context context, float price){
		PreventAdditionManager.addGamePrice(context, price);
	}

}
