/*
 * Posts friend-related work requests, using one endpoint per method, with each body keyed by
 * friendId plus any extra fields. Every method logs its arguments, then hands BaseApi.execute an
 * Executor and the callback object name. The Executor's doLogic builds the JSONObject, posts it
 * with NetHelper.postJSON and returns the response text, which is empty when an exception was
 * caught. Every argument is sent as a JSON string.
 */
package com.obtalor.sdk.net.work;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class WorkApi extends BaseApi{
    /**
     * 建筑物状态信息
     * @param friendId
     * @param callbackObjectName
     */
    public static void workInfo(final String friendId,String callbackObjectName){
        Log.i("UnityGame","workInfo__" + friendId + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try{
                    // friendId is the only field here, and a null friendId removes the key so the
                    // post sends {}.
                    jsonObject.put("friendId", friendId);
                    resultStr = NetHelper.postJSON(WorkUrlConfig.workInfo, jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 开始把建筑物借给好友
     * @param friendId  好友id
     * @param shopId  建筑物id
     * @param workTime  借用时长
     * @param callbackObjectName
     */
    public static void startWorkFriend(final String friendId,final String shopId
            ,final String workTime,String callbackObjectName){
        Log.i("UnityGame","workInfo__" + friendId + ","+ shopId + "," + workTime
                + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try{
                    jsonObject.put("friendId", friendId);
                    jsonObject.put("shopId", shopId);
                    // workTime is a string, so "60" posts as "workTime":"60"; no unit or range is
                    // checked here.
                    jsonObject.put("workTime", workTime);
                    // Each call builds a new JSONObject, so concurrent calls share no request
                    // state.
                    resultStr = NetHelper.postJSON(WorkUrlConfig.startWorkFriend, jsonObject);
                }catch(Exception e){
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 提前收回借给好友的建筑物
     * @param friendId 好友id
     * @param worker  打工者
     * @param callbackObjectName
     */
    public static void endWorkFriend(final String friendId,final String worker
            ,String callbackObjectName){
        Log.i("UnityGame","workInfo__" + friendId + "," + worker + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try{
                    jsonObject.put("friendId", friendId);
                    jsonObject.put("worker", worker);
                    // Uses endWorkFriend and, unlike startWorkFriend, sends worker with no shopId
                    // or workTime.
                    resultStr = NetHelper.postJSON(WorkUrlConfig.endWorkFriend, jsonObject);
                }catch(Exception e){
                    // Only the stack trace records a failure; the returned empty string is the
                    // sole signal to execute.
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }
}
