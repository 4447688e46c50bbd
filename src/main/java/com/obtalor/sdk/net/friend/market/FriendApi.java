/*
 * Exposes static friend requests. Each method logs its arguments, then passes an anonymous
 * Executor and the caller's callbackObjectName to the inherited execute method. Each Executor's
 * doLogic builds a JSONObject from the arguments, posts it with NetHelper.postJSON to the matching
 * FriendUrlConfig address and returns the response text. Any failure inside doLogic is printed and
 * becomes an empty string. The class keeps no state of its own, so the methods can be called in
 * any order.
 */
package com.obtalor.sdk.net.friend.market;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class FriendApi extends BaseApi{
	
	/**
	 * 好友列表
	 * @param callbackObjectName
	 */
	public static void friendList(String callbackObjectName) {
		Log.i("UnityGame","friendList__,"+ callbackObjectName);
		// Arguments used inside doLogic are declared final because the anonymous Executor captures
		// them. callbackObjectName is only passed to execute, so it needs no such declaration.
		execute(new Executor() {
			public String doLogic() {
				// No fields are added, so the request body is the empty object {}.
				JSONObject jsonObject = new JSONObject();
				try {
					return NetHelper.postJSON(FriendUrlConfig.friendList, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only when postJSON threw. The empty string is what execute receives, so
				// at this level a failure cannot be told apart from an empty reply.
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 * 好友推荐
	 * @param callbackObjectName
	 */
	public static void friendRecommend(String callbackObjectName) {
		Log.i("UnityGame","friendRecommend__,"+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					return NetHelper.postJSON(FriendUrlConfig.friendRecommend, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 * 添加好友
	 * @param fJoyId
	 * @param content
	 * @param callbackObjectName
	 */
	public static void addFriend(final String fJoyId,final String content,String callbackObjectName) {
		Log.i("UnityGame","addFriend__"+fJoyId+","+content+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					// If fJoyId or content is null, JSONObject.put removes that key instead of
					// storing it, so the server gets a body without it.
					jsonObject.put("fJoyId", fJoyId);
					jsonObject.put("content", content);
					// FriendUrlConfig.addFriend points at a path ending in friendAdd, not
					// addFriend.
					return NetHelper.postJSON(FriendUrlConfig.addFriend, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	/**
	 * 邀请好友列表
	 * @param callbackObjectName
	 */
	public static void friendInvite(String callbackObjectName) {
		Log.i("UnityGame","friendInvite__,"+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					return NetHelper.postJSON(FriendUrlConfig.friendInvite, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}

	/**
	 * 好友业务回复
	 * @param fJoyId
	 * @param type
	 * @param callbackObjectName
	 */
	public static void friendInviteResult(final String fJoyId,final String type,String callbackObjectName) {
		Log.i("UnityGame","friendInviteResult__"+fJoyId+","+type+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("fJoyId", fJoyId);
					// type is sent exactly as given, as a string, and its allowed values are not
					// checked here.
					jsonObject.put("type", type);
					return NetHelper.postJSON(FriendUrlConfig.friendInviteResult, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 * 好友搜索
	 * @param fJoyId
	 * @param callbackObjectName
	 */
	public static void friendSearch(final String fJoyId,String callbackObjectName) {
		Log.i("UnityGame","friendSearch__"+fJoyId+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("fJoyId", fJoyId);
					return NetHelper.postJSON(FriendUrlConfig.friendSearch, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 * 拜访好友
	 * @param fJoyId
	 * @param isNpc
	 * @param callbackObjectName
	 */
	public static void friendVisit(final String fJoyId,final String isNpc,String callbackObjectName) {
		Log.i("UnityGame","friendVisit__"+fJoyId+","+isNpc+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("fJoyId", fJoyId);
					// isNpc is added as a string, so a value such as "true" goes out as the JSON
					// string "true", not a boolean.
					jsonObject.put("isNpc", isNpc);
					return NetHelper.postJSON(FriendUrlConfig.friendVisit, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}
	
	/**
	 * 删除好友
	 * @param fJoyId
	 * @param callbackObjectName
	 */
	public static void delFriend(final String fJoyId,String callbackObjectName) {
		Log.i("UnityGame","delFriend__"+fJoyId+","+ callbackObjectName);
		execute(new Executor() {
			public String doLogic() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("fJoyId", fJoyId);
					// FriendUrlConfig.delFriend points at a path ending in friendDel.
					return NetHelper.postJSON(FriendUrlConfig.delFriend, jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return "";
			}
		}, callbackObjectName);
	}

}
