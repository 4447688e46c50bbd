/*
 * Reads the app's versionCode through the offline Utils helper, using the application stored in
 * SDKConfig.
 */
package com.obtalor.sdk.base.utils;

import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.SDKConfig;

public class GameUtil {

    /**
     * 应用的版本号(manifest 的 versionCode), 取不到时为-1
     */
    public static int getVersionCode() {
        return Utils.getVersionCode(SDKConfig.getApp());
    }
}
