/*
 * Turns shop-related calls into JSON POST requests. Each method logs its arguments and gives
 * BaseApi.execute an Executor plus the callback object name. The Executor's doLogic builds the
 * body, posts it through NetHelper.postJSON and returns the response text, which is empty if
 * anything threw. Six methods share ShopUrlConfig.baseShop and differ only in the fields they
 * send, so each of them carries a type value. updateShopExceptCells alone posts to
 * setShopProperty.
 */
package com.obtalor.sdk.net.shop;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

public class ShopApi extends BaseApi{
    /**
     * 获取所有商品
     * @param type
     * @param callbackObjectName
     */
    public static void getGoodsList(final String type, String callbackObjectName){
        // Logging happens before execute is called, so the log shows the call even if posting
        // later fails.
        Log.i("UnityGame","getGoodsList__" + type + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                // Stays empty if put or the post throws, and that empty string is what execute
                // receives.
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    // The body is just type, for example {"type":"1"}.
                    resultStr = NetHelper.postJSON(ShopUrlConfig.baseShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 添加商品
     * @param type
     * @param goodsInfo
     * @param callbackObjectName
     */
    public static void addGoods(final String type, final String goodsInfo, String callbackObjectName){
        Log.i("UnityGame","getGoodsList__" + type + "__" + goodsInfo  + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    // goodsInfo is stored as a string under the key json, so it is escaped rather
                    // than nested: {"a":1} is sent as "json":"{\"a\":1}".
                    jsonObject.put("json", goodsInfo);
                    resultStr = NetHelper.postJSON(ShopUrlConfig.baseShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 设置自身商店
     * @param type
     * @param index
     * @param callbackObjectName
     */
    public static void setShop(final String type, final String index, String callbackObjectName){
        Log.i("UnityGame","setShop__" + type + "__" + index  + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    // setShop and buyGoods both send index as a string, so "3" becomes "index":"3"
                    // rather than a JSON number.
                    jsonObject.put("index", index);
                    resultStr = NetHelper.postJSON(ShopUrlConfig.baseShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 购买好友商店的商品
     * @param type
     * @param index
     * @param seller
     * @param callbackObjectName
     */
    public static void buyGoods(final String type, final String index, final String seller,
                                String callbackObjectName){
        Log.i("UnityGame","buyGoods__" + type + "__" + index  + "__" + seller  + ","
                + callbackObjectName);
        // execute receives the Executor itself, so the body below is built only when doLogic is
        // called.
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    jsonObject.put("index", index);
                    // seller is the third field; if seller is null, put removes the key, so the
                    // body carries only type and index.
                    jsonObject.put("seller", seller);
                    resultStr = NetHelper.postJSON(ShopUrlConfig.baseShop, jsonObject);
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, so a failed post returns an empty
                    // result instead of throwing to the caller.
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 查看好友商店
     * @param type
     * @param fId
     * @param callbackObjectName
     */
    public static void checkFriendShop(final String type, final String fId, String callbackObjectName){
        Log.i("UnityGame","checkFriendShop__" + type + "__" + fId + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    // checkFriendShop and delGoods send the same two fields to the same URL, so
                    // within the request only the type value separates them.
                    jsonObject.put("fId", fId);
                    resultStr = NetHelper.postJSON(ShopUrlConfig.baseShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }

    /**
     * 删除商品
     * @param type
     * @param fId
     * @param callbackObjectName
     */
    public static void delGoods(final String type, final String fId, String callbackObjectName){
        Log.i("UnityGame","delGoods__" + type + "__" + fId + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    jsonObject.put("type", type);
                    // The fId key is shared with checkFriendShop, and a null fId drops the key
                    // from the body.
                    jsonObject.put("fId", fId);
                    resultStr = NetHelper.postJSON(ShopUrlConfig.baseShop, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }


    /**
     * 更新商品里除了单价其他的变量
     * @param data
     * @param callbackObjectName
     */
    public static void updateShopExceptCells(final String data, String callbackObjectName){
        Log.i("UnityGame","updateShopExceptCells__" + data + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject jsonObject = new JSONObject();
                String resultStr = "";
                try {
                    // The whole update is one string under data, escaped the same way as goodsInfo
                    // in addGoods rather than merged into the body.
                    jsonObject.put("data", data);
                    // This is the only shop call that does not use baseShop, and the only one
                    // without a type field.
                    resultStr = NetHelper.postJSON(ShopUrlConfig.setShopProperty, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultStr;
            }
        }, callbackObjectName);
    }


}
