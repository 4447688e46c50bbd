/*
 * Sends the car market and parking lot requests: each method logs its arguments, puts them as
 * string fields into a JSON object and has BaseApi.execute run an Executor that posts the object
 * to a CarUrlConfig URL on a pool thread. The response text goes to the OnResult method of the
 * Unity object named by callbackObjectName, and it is an empty string when any step throws. Every
 * parameter is a String and is put as a JSON string, so numeric-looking values such as pos, num or
 * buyTime are sent quoted. No state is kept between calls; each request body is built fresh inside
 * its Executor.
 */
package com.obtalor.sdk.net.car;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

/**
 * Description：汽车市场
 */

public class CarApi extends BaseApi {

    /**
     * 增加汽车停车场数量上限
     */
    public static void addCarCountLimit(String callbackObjectName) {
        // No fields are put, so this request posts the empty object {}.
        Log.i("UnityGame","addCarCountLimit__,"+callbackObjectName);
        // execute returns immediately and the Executor runs later on a pool thread, so this method
        // cannot return the response itself.
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    result = NetHelper.postJSON(CarUrlConfig.addCarCountLimit, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 获取停车场信息
     */
    public static void parkLots(final String targetId, String callbackObjectName) {
        // Only the callback name is logged here; targetId is not.
        Log.i("UnityGame","parkLots__,"+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // Android's JSONObject removes a key when it is put with null, so a null
                    // targetId makes the body {} instead of sending a null field.
                    jsonObject.put("targetId", targetId);
                    result = NetHelper.postJSON(CarUrlConfig.parkLots, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 获取出售汽车信息
     */
    public static void cars(String callbackObjectName) {
        Log.i("UnityGame","cars__,"+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                // Like addCarCountLimit, the listing is requested with an empty body.
                JSONObject jsonObject = new JSONObject();
                try {
                    result = NetHelper.postJSON(CarUrlConfig.cars, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 停车
     */
    public static void parkCar(final String target_uid, final String carId, final String buyTime, final String pos, String callbackObjectName) {
        // Every argument is logged in parameter order, comma separated, after parkCar and two
        // underscores.
        Log.i("UnityGame","parkCar__,"+target_uid+","+carId+","+buyTime+","+pos+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // This key is target_uid, while parkLots sends targetId; both spellings are
                    // sent as written.
                    jsonObject.put("target_uid", target_uid);
                    jsonObject.put("carId", carId);
                    jsonObject.put("buyTime", buyTime);
                    // pos is a String, so for pos "3" the body holds "pos":"3", not the number 3.
                    jsonObject.put("pos", pos);
                    result = NetHelper.postJSON(CarUrlConfig.parkCar, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }


    /**
     * 确定停车，出售
     */
    public static void endPark(final String target_uid, final String carId, final String buyTime, final String pos, final String num, String callbackObjectName) {
        Log.i("UnityGame","endPark__,"+target_uid+","+carId+","+buyTime+","+pos+","+num+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // endPark reuses parkCar's four keys with the same spelling and adds num, so
                    // the values given to parkCar can be passed again here.
                    jsonObject.put("target_uid", target_uid);
                    jsonObject.put("carId", carId);
                    jsonObject.put("buyTime", buyTime);
                    jsonObject.put("pos", pos);
                    // An empty num string is still sent as "num":""; only a null value removes the
                    // key.
                    jsonObject.put("num", num);
                    result = NetHelper.postJSON(CarUrlConfig.endPark, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     *  购买汽车
     */
    public static void buyCar(final String carId, String callbackObjectName) {
        Log.i("UnityGame","buyCar__,"+carId+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only carId is sent here, whereas cellCars sends carId together with buyTime.
                    jsonObject.put("carId", carId);
                    result = NetHelper.postJSON(CarUrlConfig.buyCar, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 汽车回收处理
     */
    public static void cellCars(final String carId, final String buyTime, String callbackObjectName) {
        // Logging happens on the caller's thread, before execute queues the network work.
        Log.i("UnityGame","cellCars__,"+carId+","+buyTime+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("carId", carId);
                    // buyTime is sent as a string exactly as given; no date parsing or formatting
                    // happens on this side.
                    jsonObject.put("buyTime", buyTime);
                    result = NetHelper.postJSON(CarUrlConfig.cellCars, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 请先离开车
     */
    public static void pleaseLeaveCar(final String target_uid, final String carId, final String buyTime, final String pos, final String num, String callbackObjectName) {
        Log.i("UnityGame","pleaseLeaveCar__,"+target_uid+","+carId+","+buyTime+","+pos+","+num+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                // Builds the same five-field body as endPark; only the endpoint URL differs.
                try {
                    jsonObject.put("target_uid", target_uid);
                    jsonObject.put("carId", carId);
                    jsonObject.put("buyTime", buyTime);
                    jsonObject.put("pos", pos);
                    jsonObject.put("num", num);
                    result = NetHelper.postJSON(CarUrlConfig.pleaseLeaveCar, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 升级停车场所
     */
    public static void upgradeParkLot(final String pos, String callbackObjectName) {
        // pos is captured by the anonymous Executor below, which is why the parameter is declared
        // final.
        Log.i("UnityGame","upgradeParkLot__,"+pos+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // upgradeParkLot and unLockParkLot both send pos alone and differ only in
                    // their URL.
                    jsonObject.put("pos", pos);
                    result = NetHelper.postJSON(CarUrlConfig.upgradeParkLot, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 解锁停车场位置
     */
    public static void unLockParkLot(final String pos, String callbackObjectName) {
        Log.i("UnityGame","unLockParkLot__,"+pos+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pos", pos);
                    result = NetHelper.postJSON(CarUrlConfig.unLockParkLot, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

}
