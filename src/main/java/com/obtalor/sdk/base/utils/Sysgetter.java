/*
 * Network availability check that delegates to the offline Utils helper.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.utils.Utils;

public class Sysgetter {

    /**
     * 当前是否有可用的网络
     */
    public static boolean isNetWorking(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
