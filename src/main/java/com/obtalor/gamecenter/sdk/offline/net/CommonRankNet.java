/*
 * Wraps the PvP archive, rank, common-data and filter endpoints: each method puts its arguments
 * into a new JSON object, posts it with HttpClientUtil.postJSON and returns the reply body as text
 * for the caller to parse. An exception is logged and turns into an empty string, so callers must
 * treat an empty result as a failed call. The class has no fields, so the methods keep no state
 * between calls and can be called in any order.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import org.json.JSONObject;

public class CommonRankNet {
	
	/**
	 * 设置单机对战服务器存档
	 * @return
	 */
	public String setPvpArchive(String data){
		try {
			JSONObject jobj = new JSONObject();
			// The archive goes in as a string value, so the caller serializes it and the server
			// receives it as quoted text, not as a nested object.
			jobj.put("data", data);
			String body = HttpClientUtil.postJSON("https://api.sdkhost.example/commonpvp/setArchive", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	/**
	 * 获取单机对战服务器存档
	 * @return
	 */
	public String getPvpArchive(String rank_type){
		try {
			JSONObject jobj = new JSONObject();
			// rank_type is sent as given and chooses which archive is returned.
			jobj.put("type", rank_type);
			String body = HttpClientUtil.postJSON("https://api.sdkhost.example/commonpvp/getArchive", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	/**
	 * 获取指定起始和截止名次的玩家名次信息
	 * @param startR
	 * @param endR
	 * @return
	 */
	public String getPvpRank(String rank_type,int startR,int endR,boolean getOldRank) {
		try {
			
			JSONObject jobj = new JSONObject();
			// Negative bounds are clamped to 0 and both are sent as strings, so startR -5 and endR
			// 20 go out as "0" and "20"; the order of the two bounds is not checked.
			jobj.put("startR", ""+Math.max(0, startR));
			jobj.put("endR", ""+Math.max(0, endR));
			//分数类型
			jobj.put("type", rank_type);
			// The flag goes out as the number 1 or 0, not as a boolean.
			jobj.put("old",getOldRank?1:0);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/commonpvp/getRank", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	/**
	 * 设置自己的名次信息
	 * @param scoreChange
	 * @return
	 */
	public String setPvpRank(String rank_type,float scoreChange){
		try {
			JSONObject jobj = new JSONObject();
			// The change is sent as text built by string concatenation, for example 2.5f becomes
			// "2.5", whereas getNearUsers sends its score as a JSON number.
			jobj.put("value", ""+scoreChange);
			//分数类型
			jobj.put("type", rank_type);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/commonpvp/setRank", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	/**
	 * 查询指定用户的名次信息
	 * @param fuid
	 * @return
	 */
	public String getPvpRival(String rank_type,String fuid){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("fuid", fuid);
			//分数类型
			jobj.put("type", rank_type);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/commonpvp/getRival", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}

	/**
	 * 查询最接近指定分数的玩家
	 * @param fscore
	 * @return
	 */
	public String getNearUsers(String rank_type,float fscore){
		try {
			JSONObject jobj = new JSONObject();
			// A float put here is stored as a JSON number, for example 120.5 stays 120.5.
			jobj.put("value", fscore);
			//分数类型
			jobj.put("type", rank_type);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/commonpvp/getNearUsers", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}	
	
	/**
	 * 各种类型的数据获取
	 * @param
	 * @return
	 */
	public String getCommonData(String action,String param){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("action",action);
			// Both action and param pass through unchanged as plain strings; any structure inside
			// param is the caller's to encode.
			jobj.put("param",param);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/commonpvp/commonInterface", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}	
	
	/**
	 * 各种类型的数据检测
	 * @param
	 * @return
	 */
	public String checkCommonFilter(String type,String param){
		try {
			JSONObject jobj = new JSONObject();
			// Same body shape as getCommonData, but keyed by type instead of action.
			jobj.put("type",type);
			jobj.put("param",param);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/commonpvp/filter", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}

	
	//提交排行榜：榜单名称rank_type，分数score，二级分数score_ext，黑名单观察对象black_ext_rules
	public String setRanks(String rank_type,float score,float score_ext,String black_ext_rules){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("rank_type",rank_type);
			// A null black_ext_rules leaves the key out of the body, because put with null removes
			// it; both scores go out as JSON numbers.
			jobj.put("black_ext_rules",black_ext_rules);
			jobj.put("score",score);
			jobj.put("score_ext",score_ext);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/ranks/setRanks", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	
	}
	
	//获取排行榜：榜单名称rank_type，排名前X的X值limit，黑名单观察对象black_ext_rules
	public String getRanks(String rank_type,int limit,String black_ext_rules){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("rank_type",rank_type);
			jobj.put("black_ext_rules",black_ext_rules);
			// The limit is sent with no range check, so 0 or a negative value reaches the server
			// unchanged.
			jobj.put("limit",limit);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/ranks/getRanks", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	
	}	
}
