/*
 * Sends the archive requests of the Unity game: each public method logs its arguments and hands
 * BaseApi.execute an Executor that builds a JSON body, posts it with NetHelper.postJSON to an
 * ArchiveUrlConfig URL and returns the response text. The method itself returns at once. The
 * response later reaches the OnResult method of the Unity object named by callbackObjectName, and
 * an exception leaves it as an empty string.
 */
package com.obtalor.sdk.net.archive;

import android.util.Log;

import com.obtalor.sdk.net.base.BaseApi;
import com.obtalor.sdk.net.utils.NetHelper;

import org.json.JSONObject;

/**
 * Description：存档
 */

public class ArchiveApi extends BaseApi {

    /**
     * 设置存档
     */
    public static void setArchive(final String data, String callbackObjectName) {
        // The full archive data is written to the log under the UnityGame tag before the request
        // is queued.
        Log.i("UnityGame","setArchive__"+data+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                // Declared outside the try so that the return after the catch always has a defined
                // value.
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // data goes in as a JSON string value, so archive text that is itself JSON is
                    // escaped and quoted inside the body. A null data removes the key.
                    jsonObject.put("data", data);
                    result = NetHelper.postJSON(ArchiveUrlConfig.setArchive, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 设置存档new
     */
    public static void setArchiveNew(final String data, String callbackObjectName) {
        Log.i("UnityGame","setArchiveNew__"+data+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("data", data);
                    // Identical to setArchive except for the endpoint, so the request body has the
                    // same single data field.
                    result = NetHelper.postJSON(ArchiveUrlConfig.setArchiveNew, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 获取存档
     */
    public static void getArchive(final String archiveType, String callbackObjectName) {
        Log.i("UnityGame","getArchive__"+archiveType+","+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // The key is archive_type in snake case, while getTargetArchive pairs it with
                    // a camel-case targetId; both are sent exactly as spelled.
                    jsonObject.put("archive_type", archiveType);
                    result = NetHelper.postJSON(ArchiveUrlConfig.getArchive, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 删除存档
     */
    public static void rmArchive(String callbackObjectName) {
        Log.i("UnityGame","rmArchive__,"+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    // Nothing is put into the object, so the posted body is {}.
                    result = NetHelper.postJSON(ArchiveUrlConfig.rmArchive, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

    /**
     * 查询其他用户存档
     */
    public static void getTargetArchive(final String targetId ,final String archiveType, String callbackObjectName) {
        // Only the callback name is logged; targetId and archiveType are left out of this log
        // line.
        Log.i("UnityGame","getTargetArchive__,"+callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                String result = "";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("targetId", targetId);
                    jsonObject.put("archive_type", archiveType);
                    result = NetHelper.postJSON(ArchiveUrlConfig.getTargetArchive, jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }, callbackObjectName);
    }

}
