/*
 * Client for game-service endpoints covering complaints, payment and monthly-card queries, CD
 * keys, ranks and scores, matches, mail, cloud archives, the arena, sharing and resource versions.
 * Most methods build a JSON body, post it with HttpClientUtil.postJSON and return the reply text,
 * or an empty string when an exception is caught. The outliers are getMailList, which parses the
 * reply and returns a JSONObject or null, addGameClickLog, which discards the reply,
 * uploadGameArchiveFile, which sends a file through HttpClientSupport.post3, and
 * downloadGameArchiveFile, which also fetches the file the reply points to. The class has no
 * fields, so calls do not affect each other.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SynFileDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.support.utils.HttpClientSupport;

import java.io.File;

import org.json.JSONObject;

public class PlanNet {
	/**
	 * 投诉信息上报
	 * @param tipcontent 投诉信息
	 * @return
	 */
	public String uploadComplaintinfo(String tipcontent){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("msg", tipcontent);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/sdk/complaintMsg", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	
	/**
	 * 获取有没有月卡
	 * @return
	 */
	public String getMonthList(){
		try {
			// A null body is passed, so the request carries no fields of its own.
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/apporder/isvipmonthly", null);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	/**
	 * 查询时间段内的支付数据
	 * @param starttime 开始日期
	 * @param endtime 结束日期
	 * @return
	 */
	public String getTotelPrice(String starttime,String endtime){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("date_start", starttime);
			jobj.put("date_end", endtime);
			// The platform is fixed to android, and the two dates are sent exactly as given with
			// no format check.
			jobj.put("plat","android");
			
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/apporder/getOtherPayData", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	public String getCDKey(String cdkey){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("cdkey", cdkey);
			
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/getCDKey", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	public String getRate(String score){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("score", score);
			
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/getRate", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}	
	
	public String addRankData(String score){
		JSONObject jobj = new JSONObject();
		try {
			// The score is encrypted with EncryptUtil before sending and flagged with isScore "2";
			// addRankDataNew below sends its score without encryption.
			jobj.put("score", EncryptUtil.encrypt(String.valueOf(score)));
			jobj.put("isScore", "2");
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/addRankData", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	public String getAddRank(String type){
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", type);
		
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/getAddRank", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}	
	
	public String addRechargeLog(String send){
		JSONObject jobj = new JSONObject();
		try {
			// The whole serialized log batch travels as one string under score, with sFlag 1.
			jobj.put("score", send);
			jobj.put("sFlag",1);
			String url = "http://log.sdkhost.example/log/addrechargelog";
			// When test logging is on, the same body goes to the other log endpoint instead.
			if(Utils.isSendTestLog()) {
				url = "http://log.sdkhost.example/log/logRealTime";
			}
			String body = HttpClientUtil.postJSON(url, jobj);
			return body;
			
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	
	/**
	 * 赛事报名
	 * @param type 赛事类型
	 * @return
	 */
	public String pkBaomin(String type){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", type);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/pkBaomin", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	/**
	 * 比赛得分上报
	 * @param score
	 * @return
	 */
	public String addPkScore(String score){
		try {
			JSONObject jobj = new JSONObject();
			// The score text goes in as a string value, so any JSON inside it is sent as quoted
			// text.
			jobj.put("data", score);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/addPkScore", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}
	
	
	public void addGameClickLog(int num, int type) {
		Log.i("HttpClientUtil", "(id = "+num+") (type = "+type+")");
		try {
			//通过日志点击
			JSONObject logJson = new JSONObject();
			logJson.put("id", String.valueOf(num));
			logJson.put("type", String.valueOf(type));
			// The reply is ignored and failures are only printed, so the caller learns nothing
			// about the outcome.
			HttpClientUtil.postJSON("http://api.sdkhost.example/game/addGameClickLog", logJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取邮件列表
	 * 
	 * @return
	 */
	public JSONObject getMailList() {
		// Stays null when the post throws or the reply is not a JSON object.
		JSONObject object = null;
		try {
			JSONObject jobj = new JSONObject();
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/game/getMailList", jobj);
			object = new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 争霸赛
	 * @param type 赛事类型
	 * @return
	 */
	public String getZhengBaiSai(String type){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", type);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/getZhengBaiSai/", jobj);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 通用积分平台
	 * @param data JSONObject格式
	 * @param type 上传数据类型
	 * @return
	 */
	public String addScore(String data,String type){
		try {
			JSONObject jobj = new JSONObject();
			// As in addPkScore, data is put as a string, so a JSON-format argument reaches the
			// server as quoted text.
			jobj.put("data", data);
			jobj.put("type", type);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/addScore/", jobj);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String uploadGameArchiveFile(String file,int vip){
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("vip", vip);
			// The file argument is handed to HttpClientSupport.post3 along with the vip field, and
			// its reply is returned as is.
			String body = HttpClientSupport.post3("https://api.sdkhost.example/ultramanhelp/uploadarchive", file, jobj);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Returns the raw reply unless its status is 1, its download_url is non-empty and the file
	 * exists after the download; only then is a path field with the local file added. Example:
	 * status 1, a non-empty download_url and a written file give that same JSON plus a path ending
	 * in archive_tmp.xml. If the post throws the result is empty, while a later exception returns
	 * the reply already received.
	 */
	public String downloadGameArchiveFile(String key){
		String ret="";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("unique_key", key);
			ret = HttpClientUtil.postJSON("https://api.sdkhost.example/ultramanhelp/downloadarchive", jobj);
			
			JSONObject jsonobj=new JSONObject(ret);
			if(jsonobj.optInt("status", 0)!=1)
				return ret;
			String pathurl=jsonobj.optString("download_url", "");
			if(TextUtils.isEmpty(pathurl))
				return ret;
			String filename="archive_tmp.xml";
			// The file goes into the app's shared_prefs directory, built from the package name.
			String filepath="/data/data/"+SdkAPI.getContext().getPackageName()+"/shared_prefs/";
			
			File tmpfile=new File(filepath,filename);
			// Deleting first makes the exists check after the download show whether this download
			// wrote the file, not an earlier one.
			if(tmpfile.exists())
				tmpfile.delete();
			SynFileDownloader localSynFileDownloader = new SynFileDownloader(filename,pathurl,filepath);
			localSynFileDownloader.download();
			
			if(!tmpfile.exists())
				return ret;
			jsonobj.put("path", filepath+filename);
			ret=jsonobj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public String notifyGameArchiveFile(String key){
		try {
			JSONObject jobj = new JSONObject();
			// Takes the same unique_key as downloadGameArchiveFile and only posts it; it does not
			// check that the file arrived.
			jobj.put("unique_key", key);
			String body = HttpClientUtil.postJSON("https://api.sdkhost.example/ultramanhelp/downloadSuccessNotify", jobj);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String getArchiveStatus(int type){
		try {
			JSONObject jobj = new JSONObject();
			// The type goes out as a JSON number.
			jobj.put("type", type);
			String body = HttpClientUtil.postJSON("https://api.sdkhost.example/ultramanhelp/checkUserCloudArchiveInfo", jobj);
			return body;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 综合竞技场，获取PK场次接口
	 * @return
	 */
	public String getArenaList(){
		String body = "";
		try {
			// A null body is passed here, as in getGameModConf, getArenaRival and getShareInfo.
			body = HttpClientUtil.postJSON("http://api.sdkhost.example/arena/list", null);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * 通用积分平台，获取数据接口
	 * @return
	 */
	public String getScoreList(String type){
		String body = "";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("type", type);
			body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/getScoreList", jobj);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * 获取游戏可更改的配置项数据
	 * @return
	 */
	public String getGameModConf(){
		String body = "";
		try {
			body = HttpClientUtil.postJSON("http://api.sdkhost.example/gamedataconfig/getGameModConf", null);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	/**
	 * 综合竞技场，获取PK对手接口
	 * @return
	 */
	public String getArenaRival(){
		String body = "";
		try {
			body = HttpClientUtil.postJSON("http://api.sdkhost.example/arena/rival", null);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * 综合竞技场，上传PK结果
	 * @return
	 */
	public String submitArenaResult(String rival_uid, String is_win, String my_score, String rival_score){
		String body = "";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("rival_uid", rival_uid);
			jobj.put("is_win", is_win);
			jobj.put("my_score", my_score);
			// All four results are sent as strings exactly as given, with no check that is_win or
			// the scores are numeric.
			jobj.put("rival_score", rival_score);
			
			body = HttpClientUtil.postJSON("http://api.sdkhost.example/arena/subPK", jobj);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * 获取分享信息接口
	 * @return
	 */
	public String getShareInfo(){
		String body = "";
		try {
			body = HttpClientUtil.postJSON("http://netapi.sdkhost.example/Wrestlesuperman/getShareInfo", null);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	/**
	 * 提交分享信息接口
	 * @return
	 */
	public String submitShareInfo(String invite_code){
		String body = "";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("invite_code", invite_code);
			
			body = HttpClientUtil.postJSON("http://netapi.sdkhost.example/Wrestlesuperman/submitShareInfo", jobj);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	/**
	 * 查询游戏资源版本接口
	 * @return
	 */
	public String getGameResourceVersion(String resName,String resVersion){
		String body = "";
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("resource_name", resName);
			// Name and version are sent as given for the server to compare.
			jobj.put("resource_version", resVersion);
			
			body = HttpClientUtil.postJSON("http://api.sdkhost.example/Gameapi/getGameResourceVersion", jobj);
		} catch(Exception e){
			e.printStackTrace();
		}
		return body;
	}
	/**
	 * 通用积分平台，上传分数接口
	 * @param score
	 */
	public String addRankDataNew(String score){
		JSONObject jobj = new JSONObject();
		try {
			// The score is sent as given, unlike addRankData, which encrypts it.
			jobj.put("score", score);
			String body = HttpClientUtil.postJSON("http://api.sdkhost.example/bigbear/addRankDataNew", jobj);
			return body;
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return "";
	}

}
