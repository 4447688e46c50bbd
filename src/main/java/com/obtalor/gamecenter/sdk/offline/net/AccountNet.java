/*
 * Posts account requests and turns the server's JSON reply into an Account. login sends an empty
 * JSON body through postAccount, which hands the reply to parseAccountFromJson only when its
 * status is above zero; a failure at any step returns null instead of throwing. updateUser reports
 * a nickname and an optional phone and returns the raw reply text.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

/**
 * 用户登录、注册网络接口
 * 
 */
public class AccountNet {

	private static final String PARAM_USERNAME = "username";

	private static final String PARAM_UID = "uid";

	private static final String PARAM_CHANNEL = "channel";

	private static final String PARAM_NICKNAME = "nickname";
	
	private static final String PARAM_TOKEN = "token";
	
	// 注册时间, 返回 timestamp
	private static final String REG_TIME = "regTime";
	
	// 登录时间, 返回 timestamp
	private static final String LOGIN_TIME = "time";
	private static final String LOGIN_TYPE = "loginType";
	
	public Account login() {
		try {
			JSONObject jobj = new JSONObject();
			return postAccount("https://api.sdkhost.example/user/loginCombine", jobj);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 根据request请求url地址，及post参数。请求到回复后，进行处理
	 * 
	 * @param url
	 * @param jobj
	 * @return
	 */
	private Account postAccount(String url, JSONObject jobj) {
		try {
			String data = HttpClientUtil.postJSON(url, jobj);
  		
			JSONObject jresponse = new JSONObject(data);

			// A reply without a status counts as 0, so it yields null just like a rejection.
			int status = jresponse.optInt("status", 0);
			if (status > 0)
				return this.parseAccountFromJson(jresponse);
			else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 从返回消息框架中获取用户结束信息
	 * 
	 * @param jresponse
	 * @return
	 */
	private Account parseAccountFromJson(JSONObject jresponse) {
		try {
			Account user = new Account();
			// The uid is read as an int and turned into text, so a missing uid becomes "0".
			user.setUid(""+jresponse.optInt(PARAM_UID));
			user.nickname = jresponse.optString(PARAM_NICKNAME, "");
			user.regTime = jresponse.optLong(REG_TIME, 0);
			user.loginTime = jresponse.optLong(LOGIN_TIME, 0);
			// Side effect: the server's login time becomes the global current time, or 0 when the
			// reply has none.
			Global.curTime = user.loginTime;
			user.isNewReg = jresponse.optInt("_real_reg_", 0)==1? true:false;
			// 用户的登录IP地址
			user.ip = jresponse.optString("ip", "");
			return user;
		} catch (Exception e) {
			Log.printStackTrace(e);
			return null;
		}
	}
	
	/**
	 * 渠道商信息上报到游戏服务器
	 * @param nickName
	 * @param phoneNumber
	 * @return
	 */
	public  String updateUser(String nickName, String phoneNumber) {
		String url = "https://api.sdkhost.example/user/updateUser";
		JSONObject jobj = new JSONObject();
		try {
			jobj.put(PARAM_NICKNAME, nickName);
			// Phone is sent only when non-empty; if building the body fails, whatever fields were
			// already set are still posted.
			if (null != phoneNumber && !"".equals(phoneNumber)) {
				jobj.put("phone", phoneNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String data = "";
		try {
			data = HttpClientUtil.postJSON(url, jobj);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Empty string when the post throws.
		return data;
	} 
	

}
