/*
 * Runs a request off the calling thread on the shared ThreadPool and passes its text result to a
 * Unity GameObject's OnResult method through UnitySendMessage.
 */
package com.obtalor.sdk.net.base;

import android.text.TextUtils;

import com.obtalor.sdk.base.utils.ThreadPool;
import com.unity3d.player.UnityPlayer;

/**
 * Description：抽离通用异步线程访问网络逻辑
 */

public class BaseApi {

    public interface Executor{
        String doLogic();
    }

    protected static void execute(final Executor executor, final String callbackObjectName){
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String result = executor.doLogic();
                // A null result becomes an empty string, and a null or empty callback name skips
                // delivery entirely.
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                if (!TextUtils.isEmpty(callbackObjectName)) {
                    UnityPlayer.UnitySendMessage(callbackObjectName, "OnResult", result);
                }
            }
        });
    }
}
