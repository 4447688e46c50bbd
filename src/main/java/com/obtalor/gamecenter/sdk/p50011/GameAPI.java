/*
 * Runs a two-stage game login and reports each outcome to a caller-named game object as method
 * "OnResult" via SingleAPI.sendMessageToUnity. doGameLogin shows the account login screen, stores
 * the returned token, then calls AcmBiz.doLogin with it on the thread pool. doGameServerLogin
 * separately posts the server login and, on success, publishes the user object and opens
 * mUserLoginLatch for waitForUserLogin. Both entry points drop a repeat call made within one
 * second of their last accepted one.
 */
package com.obtalor.gamecenter.sdk.p50011;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.p50011.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class GameAPI {

    /**
     * A value of -1 means no accepted call yet, so the first call always passes the one-second
     * check.
     */
    private static long lastPlatLoginTime = -1;
    private static long lastGameLoginTime = -1;

    public static void doGameLogin(final String callbackObjectName){
        GLog.i("doGameLogin "+callbackObjectName);
        long curTime = System.currentTimeMillis();
        // The call is dropped if it comes at most 1000 ms after the last accepted one, e.g. last
        // at 5000 and now 5800; rejected calls leave the timestamp unchanged.
        if(curTime-lastPlatLoginTime<=1000){
            Utils.tryShowToast("doPlatLogin接口连续调用");
            return ;
        }
        lastPlatLoginTime = curTime;

        doAccountLogin(new GAction<String>() {
            @Override
            public void onResult(String data) {
                // 登录结果里带有token，只记录是否成功
                GLog.i("游戏中心登录："+(TextUtils.isEmpty(data) ? "fail" : "ok"));
                // An empty or null value means the login screen returned no username, so status 0
                // is reported.
                if (TextUtils.isEmpty(data)) {
                    SingleAPI.sendMessageToUnity(callbackObjectName,"OnResult",""+sendJson(0,"账号登录失败"));
                    return;
                }
                String token = "";
                int status = 0;
                // The token is saved before status is read, so it is kept even if status is not 1,
                // and AccNet.checkHeart reads it back. Data that is not JSON, or that lacks a
                // "data" object, throws here and leaves status 0.
                try{
                    JSONObject json = new JSONObject(data);
                    token = json.optJSONObject("data").optString("token","");
                    SharePreSaver.set(SDKConfig.getActivity(),"token",token);
                    status = json.optInt("status",0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (status != 1) {
                    SingleAPI.sendMessageToUnity(callbackObjectName,"OnResult",""+sendJson(0,"account login fail"));
                } else {
                    // The AcmBiz.doLogin reply is forwarded unparsed.
                    doGamePlatLogin(token, new GAction<String>() {
                        @Override
                        public void onResult(String data) {
                            SingleAPI.sendMessageToUnity(callbackObjectName,"OnResult",data);
                        }
                    });
                }
            }
        });
    }

    /**
     * Released by the first successful server login and never reset, so later waitForUserLogin
     * calls return at once with the latest stored userJson.
     */
    private static CountDownLatch mUserLoginLatch = new CountDownLatch(1);
    private static JSONObject userJson = null;
    /**
     * Blocks until a server login has succeeded; an interrupt or a parse failure yields null.
     */
    static AccUser waitForUserLogin(){
        try {
            if(mUserLoginLatch.getCount() <= 0){
                return AccUser.Parse(userJson,2);
            }else{
                mUserLoginLatch.await();
                return AccUser.Parse(userJson,2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void doGameServerLogin(final String serverId,final String guid,final String callbackObjectName){
        GLog.i("doGameServerLogin= "+serverId+","+guid);
        // The server ID and a non-empty guid are recorded before the throttle check, so even a
        // rejected call changes them.
        AccGuestLoginData.Instance().setServerID(serverId);
        if(!TextUtils.isEmpty(guid)){
            AccGuestLoginData.Instance().setGuid(guid);
        }

        long curTime = System.currentTimeMillis();
        if(curTime-lastGameLoginTime<=1000){
            Utils.tryShowToast("doGameServerLogin接口连续调用");
            return ;
        }
        lastGameLoginTime = curTime;

        // The reply is always forwarded at the end, even when it is empty or not JSON.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = AcmBiz.doGameServerLogin();
                try{
                    JSONObject json = new JSONObject(ret);

                    int status = json.optInt("status",0);
                    JSONObject dataJson = json.optJSONObject("data");
                    if(dataJson != null) {
                        JSONObject userInfo = dataJson.optJSONObject("user");
                        String uid = userInfo.optString("uid","");
                        if(!TextUtils.isEmpty(uid)){
                            AccGuestLoginData.Instance().setGuid(uid);
                        }

                        // Only status 1 together with a user object publishes it to userJson and
                        // releases waitForUserLogin.
                        if(userInfo != null && status == 1) {
                            try {
                                userJson = userInfo;
                                mUserLoginLatch.countDown();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                SingleAPI.sendMessageToUnity(callbackObjectName,"OnResult",ret);
            }
        });
    }

    private static void doGamePlatLogin(final String token ,final GAction<String> callback){
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = AcmBiz.doLogin(token);
                if(callback != null)
                    callback.onResult(ret);
            }
        });
    }

    /**
     * Reports the user data as JSON text when a username came back, otherwise null.
     */
    private static void doAccountLogin(final GAction<String> callback){
        GLog.i("doAccountLogin ");

        AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>() {
            @Override
            public void onResult(final String username, final JSONObject userData) {
                if (!TextUtils.isEmpty(username)) {
                    if (callback != null) {
                        callback.onResult(userData.toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }
        });

    }

    /**
     * Builds a status/msg JSON reply for failures detected locally; returns an empty string if
     * building it throws.
     */
    private static String sendJson(int code, String msg) {
        String backinfo = "";
        try {
            JSONObject mjson = new JSONObject();
            mjson.put("status", code);
            mjson.put("msg", msg);
            backinfo = mjson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backinfo;
    }


}
