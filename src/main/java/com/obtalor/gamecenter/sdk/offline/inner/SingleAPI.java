/*
 * Connects SDK code to an in-app browser dialog and to Unity scripts. On the dialog path, a URL,
 * optional string parameters and an optional Bundle are packed into an Intent, and
 * NewBrowserDialog is built and shown on the UI thread of SdkAPI's activity. The Unity helpers
 * check the target name, log the message and forward a string through
 * UnityPlayer.UnitySendMessage, catching any exception. All three Unity helpers return at once
 * when Global.isTest is set.
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SingleAPI {
    /**
     * Opens the dialog with no exit button.
     */
    private static void openUrlWithDialog(final String url, final HashMap<String, String> param, final Bundle bundle) {
        openUrlWithDialog(url, param, bundle, false);
    }

    /**
     * Keys and values go into two parallel lists in the same order, because a pair is added only
     * when both parts are non-null. For example, {a=1, b=null} gives keys [a] and values [1].
     */
    private static void openUrlWithDialog(final String url, final HashMap<String, String> param, final Bundle bundle, final boolean isNeedExitButton) {
        final Intent intent = new Intent();


        if (param != null && !param.isEmpty()) {
            final ArrayList<String> keys = new ArrayList<String>();
            final ArrayList<String> values = new ArrayList<String>();

            for (final Iterator<String> it = param.keySet().iterator(); it != null && it.hasNext(); ) {
                try {
                    String key = it.next();
                    String value = param.get(key);

                    if (key != null && value != null) {
                        keys.add(key);
                        values.add(value);
                    }
                } catch (Exception e) {
                    Log.e("debug", e.toString());
                }
            }

            // The lists are attached only when at least one pair passed the null check, so a map
            // of only null values adds no extras.
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);

        // The bundle is merged after home_page_url, so a bundle entry with that key replaces the
        // URL.
        if (bundle != null) intent.putExtras(bundle);

        // A null activity here throws before any dialog is scheduled.
        final Activity activity = SdkAPI.getActivity();

        // Android views must be created on the UI thread, so this may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new NewBrowserDialog(activity, intent, isNeedExitButton).show();
            }
        });
    }

    public static void showWebViewByDialog(final String url, final HashMap<String, String> param, final boolean isneedexit, final Bundle... bundle) {
        // Only the first Bundle of the varargs is used. A null or empty array means no bundle.
        final Bundle mbundle = bundle == null ? null : bundle.length > 0 ? bundle[0] : null;
        openUrlWithDialog(url, param, mbundle, isneedexit);
    }

    /**
     * Same as the overload above, but with no exit button, because the three-argument helper
     * passes false.
     */
    public static void showWebViewByDialog(final String url, final HashMap<String, String> param,
                                           final Bundle... bundle) {
        final Bundle mbundle = bundle == null ? null : bundle.length > 0 ? bundle[0] : null;
        openUrlWithDialog(url, param, mbundle);
    }

    public static void sendMessageToUnity(String callbackName, String jsonObj) {
        // In test mode nothing is sent or logged.
        if (Global.isTest) {
            return;
        }


        try {
            if (callbackName == null || "".equals(callbackName)) {
                log("callbackName is null");
                return;
            }

            // A null payload is sent as an empty string, while a null or empty callbackName is
            // rejected.
            if (jsonObj == null) {
                jsonObj = "";
            }
            log("send msg to " + callbackName + " and message is " + jsonObj);
            // The target is always the Unity object SDKLinkUI, with callbackName as the method.
            UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, jsonObj);
        } catch (Exception e) {
            log("send error " + e.toString());
            e.printStackTrace();
        }
    }

    //参数objectName 是接受unity返回数据的动态生成的物体名称
    public static void sendDyamicObjectMessageToUnity(String objectName, String jsonObj) {
        if (Global.isTest) {
            return;
        }


        try {
            // The object name can change from call to call, so an empty name is rejected here
            // instead of a method name.
            if (objectName == null || "".equals(objectName)) {
                log("objectName is null");
                return;
            }

            if (jsonObj == null) {
                jsonObj = "";
            }
            log("send msg to " + objectName + " and message is " + jsonObj);
            // The method is always OnResult on the named object.
            UnityPlayer.UnitySendMessage(objectName, "OnResult", jsonObj);
        } catch (Exception e) {
            log("send error " + e.toString());
            e.printStackTrace();
        }
    }

    public static void sendMessageToUnity(String objName, String callbackName, String jsonObj) {
        if (Global.isTest) {
            return;
        }


        try {
            if (callbackName == null || "".equals(callbackName)) {
                log("callbackName is null");
                return;
            }

            // Unlike the other two helpers, objName is not checked and a null jsonObj is passed on
            // unchanged.
            log("send msg to " + objName + " on method " + callbackName + " and message is " + jsonObj);

            UnityPlayer.UnitySendMessage(objName, callbackName, jsonObj);
            log("send finish ");
        } catch (Exception e) {
            log("send error " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * All bridge messages are logged at info level under the tag "Unity".
     */
    private static void log(String msg) {
        Log.i("Unity", msg);
    }
}
