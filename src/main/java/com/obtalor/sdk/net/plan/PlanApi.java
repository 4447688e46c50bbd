/*
 * Builds JSON request bodies for plan-order actions and posts each one to a single plan-order
 * endpoint. Each public method logs its arguments, then passes BaseApi.execute an Executor
 * together with the callback object name. The Executor's doLogic fills a JSONObject, calls
 * NetHelper.postJSON and returns the response text. All three methods share
 * PlanUrlConfig.planShop, so only the fields sent, including the caller's type value, tell the
 * requests apart.
 */
package com.obtalor.sdk.net.plan;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class PlanApi extends BaseApi{
    /**
     * 上传计划订单
     * @param type
     * @param orderInfo
     * @param callbackObjectName
     */
    public static void uploadPlanOrder(final String type, final String orderInfo,
                                       String callbackObjectName){
        Log.i("UnityGame","uploadPlanOrder__" + type + "__" + orderInfo + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                // If an argument is null, put removes that key instead of storing null, so the
                // body simply lacks the field.
                JSONObject jsonObject = new JSONObject();
                // Starts empty so that if building the body or posting throws, the catch leaves it
                // empty, and that empty text is what doLogic returns to execute.
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    jsonObject.put("orderInfo", orderInfo);
                    resultStr = NetHelper.postJSON(PlanUrlConfig.planShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }
    /**
     * 查询计划记录
     * @param type
     * @param callbackObjectName
     */
    public static void planOrder(final String type, String callbackObjectName){
        Log.i("UnityGame","planOrder__" + type + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    // Same endpoint as uploadPlanOrder, but the body carries only type.
                    resultStr = NetHelper.postJSON(PlanUrlConfig.planShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 回报自己购买公告
     */
    public static void submitPlanOrder(final String type,final String target,final String orderId,
                                       final String curName,String callbackObjectName){
        Log.i("UnityGame","submitPlanOrder__" + type + "__" + target + "__" + orderId + "__"
                + curName + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    jsonObject.put("target", target);
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("curName", curName);
                    // Posts exactly four string fields, for example type "2", target "a", orderId
                    // "7" and curName "b", each as a quoted JSON string.
                    resultStr = NetHelper.postJSON(PlanUrlConfig.planShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

}
