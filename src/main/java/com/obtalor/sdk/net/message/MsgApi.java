/*
 * Sends and fetches chat messages. Each method logs its call, then hands execute an Executor that
 * posts the arguments as a JSON object to a MsgUrlConfig address and returns the reply text.
 * Exceptions are printed and reduced to an empty string. Every value, including level, is sent as
 * a JSON string.
 */
package com.obtalor.sdk.net.message;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class MsgApi extends BaseApi{

	/**
	 *  发送消息
	 * @param chatId -号码
	 * @param msg -消息
	 * @param level -玩家等级
	 * @param name -玩家姓名
	 * @param face -玩家头像
	 * @param callbackObjectName
	 */
	public static void sendMsg(final String chatId,final String msg,final String level,final String name,final String face,String callbackObjectName) {
		Log.i("UnityGame","sendMsg__"+msg+","+level+","+name+","+face+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					// The body key is chat_id with an underscore, unlike the chatId parameter
					// name. The server sees only the key.
					jsonObject.put("chat_id", chatId);
					jsonObject.put("msg", msg);
					jsonObject.put("level", level);
					jsonObject.put("name", name);
					jsonObject.put("face", face);
					return NetHelper.postJSON(MsgUrlConfig.sendMsg, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}

	/**
	 * 发送消息（Dreammarket）
	 * @param chatId
	 * @param data
	 * @param callbackObjectName
	 */
	public static void sendMsgMarket(final String chatId,final String data,String callbackObjectName) {
		Log.i("UnityGame","sendMsgMarket__"+data+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("chat_id", chatId);
					// data is added as a string, so JSON text passed here is sent escaped inside a
					// string value rather than as a nested object.
					jsonObject.put("data", data);
					return NetHelper.postJSON(MsgUrlConfig.sendMsgMarket, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 *  接收消息
	 * @param chatId -号码
	 * @param level -玩家等级
	 * @param callbackObjectName
	 */
	public static void receiveMsg(final String chatId,final String level,String callbackObjectName) {
		Log.i("UnityGame","receiveMsg__"+chatId+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("chat_id", chatId);
					// Nothing here checks level. A null value simply drops the key from the body,
					// because JSONObject.put removes names given null.
					jsonObject.put("level", level);
					return NetHelper.postJSON(MsgUrlConfig.receiveMsg, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}

}
