/*
 * Sends mail requests. Each method logs its call, then passes execute an Executor whose doLogic
 * posts a JSON body to a MailUrlConfig address and returns the reply. If an exception occurs, it
 * prints it and returns an empty string.
 */
package com.obtalor.sdk.net.mail;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class MailApi extends BaseApi{

	/**
	 * 获取邮件
	 * @param callbackObjectName
	 */
	public static void getMails(String callbackObjectName) {
		Log.i("UnityGame","getMails__,"+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					return NetHelper.postJSON(MailUrlConfig.getMails, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 * 删除邮件
	 * @param mailIds
	 * @param callbackObjectName
	 */
	public static void rmMail(final String mailIds,String callbackObjectName) {
		Log.i("UnityGame","rmMail__"+mailIds+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					// mailIds is stored as one string value, neither split nor checked, so several
					// ids must already be packed into it in whatever form the endpoint accepts.
					jsonObject.put("mailIds", mailIds);
					return NetHelper.postJSON(MailUrlConfig.rmMail, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}

	/**
	 * 处理heart逻辑
	 * @param callbackObjectName
	 */
	public static void heart(String callbackObjectName) {
		Log.i("UnityGame","heart__,"+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					// heart posts an empty object to a farm path rather than a dreammarket one.
					return NetHelper.postJSON(MailUrlConfig.heart, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
}
