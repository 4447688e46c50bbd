/*
 * Posts market rank updates and rank-view queries, using one endpoint per method. Each method logs
 * its inputs, then passes BaseApi.execute an Executor and the callback object name. The Executor's
 * doLogic builds a one-field JSON body, posts it through NetHelper.postJSON and returns the
 * response text, or an empty string when an exception was caught.
 */
package com.obtalor.sdk.net.rank;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class RankApi extends BaseApi{
    /**
     * 回报自己的市场等级
     * @param market
     * @param callbackObjectName
     */
    public static void updateMarket(final String market, String callbackObjectName){
        // The log line follows the pattern of the other API classes: the method name, the
        // arguments, then the callback name.
        Log.i("UnityGame","updateMarket__" + market + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    // The market value is sent as a JSON string, not a number, so "5" posts as
                    // {"market":"5"}.
                    jsonObject.put("market", market);
                    resultStr = NetHelper.postJSON(RankUrlConfig.updateMarket, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 回报自己市场的金币
     * @param money
     * @param callbackObjectName
     */
    public static void updateMarketMoney(final String money, String callbackObjectName){
        Log.i("UnityGame","updateMarketMoney__" + money  + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    // Works like updateMarket: money "300" goes out as {"money":"300"}, and a null
                    // money leaves the body as {}.
                    jsonObject.put("money", money);
                    resultStr = NetHelper.postJSON(RankUrlConfig.updateMarketMoney, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }


    /**
     * 从排行榜里获取数据，拼出完整的排行榜
     * @param type
     * @param callbackObjectName
     */
    public static void rankView(final String type, String callbackObjectName){
        Log.i("UnityGame","rankView__" + type + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    resultStr = NetHelper.postJSON(RankUrlConfig.rankView, jsonObject);
                } catch (Exception e) {
                    // Printing the stack trace is the only handling, so the caller sees just the
                    // empty result.
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

}
