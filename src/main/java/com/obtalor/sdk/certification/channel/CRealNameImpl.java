/*
 * Real-name verification delegated to the channel's certification calls. getRealNameResult asks
 * the channel for the stored status, converts the success flag, age and username into a
 * RealNameResult, then uploads a record of successful verifications. showRealName opens the
 * channel's verification screen and converts its flag and age the same way. uploadCerdata sends
 * the record from a pool thread, so the caller's callback never waits on the upload.
 */
package com.obtalor.sdk.certification.channel;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.inf.IRealName;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.inf.GAction4;
import com.support.utils.HttpClientSupport;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CRealNameImpl implements IRealName{

	@Override
	public void getRealNameResult(final Activity activity, LoginResult loginResult,
			Params params, final GAction<RealNameResult> callback) {
		GLog.i("去获取渠道实名状态");
		
		
		GAction4<Boolean, Integer,String,String> cb = new GAction4<Boolean, Integer,String,String>(){

			@Override
			public void onResult(Boolean ret, Integer age,String plat,String username) {
				GLog.i("渠道实名结果：是否实名成功="+ret+",年龄="+age);
				RealNameResult result = new RealNameResult();
				result.isSuccess = ret;
				result.age=age;
				// The username reported by the channel is stored in the result's realname field.
				result.realname = username;
				// The callback runs before the upload starts, so callers get the result whatever
				// happens to the upload.
				callback.onResult(result);
				uploadCerdata(ret,age,plat,username);
			}
		};
		
		PaymentJoy.getChannelCertificationResult(cb);
		
	}

	@Override
	public void showRealName(Activity activity, LoginResult loginResult,
			Params params, final GAction<RealNameResult> callback) {
		// This path carries no username and does not upload, so result.realname stays unset.
		GAction2<Boolean, Integer> cb = new GAction2<Boolean, Integer>(){

			@Override
			public void onResult(Boolean ret, Integer age) {
				GLog.i("渠道实名结果：是否实名成功="+ret+",年龄="+age);
				RealNameResult result = new RealNameResult();
				result.isSuccess = ret;
				result.age=age;
				callback.onResult(result);
			}
		};
		
		PaymentJoy.showChannelCertification(cb);
		
	}
	
	
    
    public static void uploadCerdata(final boolean ret,final int age,final String plat,final String username) {
    	// Only successful verifications are logged.
    	if(!ret){
    		return;
    	}
    	
    	// Uploads are skipped whenever getParamsKey for "uploadCerLog", called with "1" as its
    	// second argument, returns anything other than "1".
    	if(!"1".equals(ParamManager.getParamsKey("uploadCerLog", "1"))){
    		return;
    	}
    	
        ThreadPool.getThreadPool().execute(new Runnable() {
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("plat", plat);
                    map.put("openId", username);
                    // Age is sent as a string, so 18 becomes "18"; the username also fills openId.
                    map.put("age", ""+age);
                    map.put("username", username);
                    map.put("time", Utils.gettime());
                    
                    // gameType and type always carry the same value, "online" or "single".
                    if(GameBaseConfig.getInstance().isOnlineGame()) {
                        map.put("gameType", "online");
                        map.put("type", "online");
                    } else {
                        map.put("gameType", "single");
                        map.put("type", "single");
                    }

                    JSONObject params = new JSONObject();
                    for(Iterator<String> it = map.keySet().iterator();it.hasNext();) {
                        String k = it.next();
                        String v = map.get(k);
                        // A key that fails to insert is skipped silently, so the rest of the
                        // record is still sent.
                        try {
                            params.put(k, v);
                        } catch(Throwable t) {
                        }
                    }

                    String backinfo = HttpClientSupport.post2("https://realname-log.example/log/realAuth", params);
                    GLog.i("end updataMap="+backinfo);

                } catch(Exception e) {
                    // Network or other failures are only printed; nothing is retried or reported
                    // back.
                    e.printStackTrace();
                }
            }
        });
    }

}
