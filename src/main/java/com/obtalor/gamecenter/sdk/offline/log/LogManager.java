/*
 * Buffers JSON log entries per integer type and uploads them in batches of at most 40 on a shared
 * thread pool. addCache appends an entry and sends at once for the types isSendImmediate picks;
 * other entries wait for flushLog, which the home-button watcher triggers. getDatas removes a
 * batch from the cache before upload, and a failed upload appends that batch back to the end of
 * its type's list, so entries survive failures but may change order.
 */
package com.obtalor.gamecenter.sdk.offline.log;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.listener.HomeWatcher;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogManager {

	public static HashMap<Integer,JSONArray> cache=new HashMap<Integer,JSONArray>();
	
	private static HomeWatcher mHomeWatcher = null;
	private static int batchMax=40;
	
	/**
	 * Runs only on the first addCache, because that call sets mHomeWatcher; a short or a long
	 * press of home then flushes every cached type.
	 */
	private static void init(Context context) {
		mHomeWatcher = new HomeWatcher(SdkAPI.getContext());
		// 设置监听
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				// 不识别type,直接flush
				flushLog();
			}

			@Override
			public void onHomeLongPressed() {
				flushLog();
			}
		});
		// 开始监听
		mHomeWatcher.startWatch();
		
	}
	
	public static synchronized void addCache(int type, JSONObject jsondata) {
		if(mHomeWatcher==null)
		{
			init(SdkAPI.getContext());
		}

		if(!cache.containsKey(type)){
			cache.put(type, new JSONArray());
		}
		cache.get(type).put(jsondata);
		if(isSendImmediate(type)){
			LogManager.sendToServer(type);
		}
	}
	
	/**
	 * Types 3 and 1 always go out at once and type 8 always waits for a flush; any other type goes
	 * out at once only when the app id is one of the three listed values.
	 */
	private static boolean isSendImmediate(int type){
		if(type==3||type==1){
			return true;
		}
		if(type==8){
			return false;
		}
		
		if(SdkAPI.getAppId()==307){
			return true;
		}
		
		if(SdkAPI.getAppId()==342){
			return true;
		}
		
		if(SdkAPI.getAppId()==50011){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Re-queues a failed batch after whatever was cached meanwhile; a null or empty batch creates
	 * no entry, and an element that is not a JSONObject is printed and dropped.
	 */
	private static synchronized void addCache(int type,JSONArray array)
	{
		if(array==null||array.length()==0)
			return;
		if(!cache.containsKey(type)){
			cache.put(type, new JSONArray());
		}
		JSONArray cache_array=cache.get(type);
		for(int i=0;i<array.length();i++){
			try {
				cache_array.put(array.getJSONObject(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 取出最多batchMax条缓存日志，其余留在缓存中
	 */
	public static synchronized JSONArray getDatas(int type)
	{
		if(cache.containsKey(type)){
			JSONArray ret=cache.get(type);
			
			JSONArray result=new JSONArray();
			JSONArray _cache=new JSONArray();
			
			// Up to 40 entries are returned whole and the type is left with an empty list.
			// Example: 95 entries give 40 with 55 kept, then 40 with 15 kept, then 15, then an
			// empty array.
			if(ret==null||ret.length()<=batchMax)
			{
				result=ret;
			}else{
				int len=ret.length();
				for(int i=0;i<len;i++)
				{
					try {
						JSONObject obj=ret.getJSONObject(i);
						if(obj!=null){
							if(result.length()<batchMax)
							{
								result.put(obj);
							}else{
								_cache.put(obj);
							}
						}
				
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				cache.put(type, _cache);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
			
		}
		return null;
	}
	
	public static boolean sendToServer(int type){
		if(Constants.arrLogInit==null){
			return false;
		}
		// The array is indexed from zero, so type 1 reads element 0; a 0 there returns false and
		// leaves the cache untouched.
		if(Constants.arrLogInit[type-1]==0){
			return false;
		}
		final JSONArray array=LogManager.getDatas(type);
		final int logid=type;
		if(array==null||array.length()==0){
			return false;
		}
		ThreadPool threadpool=ThreadPool.getThreadPool();
		threadpool.execute(new Runnable(){
			@Override
			public void run(){
				try{
					JSONObject logJson=new JSONObject();
					logJson.put("logid", logid);
					logJson.put("version", "2");
					logJson.put("data", array);
					
					String ret = PlaneBiz.getInstance().addRechargeLog(logJson.toString());
					// An empty reply, a missing or 0 status, or any exception puts the batch back
					// into the cache.
					if("".equals(ret)){
						LogManager.addCache(type, array);//发送失败，暂时缓存数据
					}else{
						JSONObject retObject=new JSONObject(ret);
						int status=retObject.optInt("status",0);
						if(status==0){
							//发送失败，暂时缓存数据
							LogManager.addCache(type, array);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					LogManager.addCache(type, array);
				}
			}
		});
		
		// True only means a batch was handed to the pool, not that the server accepted it.
		return true;
	}
	
	/**
	 * Each type is sent batch after batch until sendToServer returns false, that is until its list
	 * is empty or its switch is 0.
	 */
	public static void flushLog(){
		Iterator<Integer> iterators=LogManager.cache.keySet().iterator();
		while(iterators.hasNext()){
			int type=iterators.next();
			boolean flag=true;
			while(flag){
				flag=sendToServer(type);
			}
		}
	}
}
