package com.obtalor.sdk.base.utils;

import com.obtalor.sdk.base.SDKConfig;

public class GameUtil {

    /**
     * 应用的版本号(manifest 的 versionCode), 取不到时为0
     */
    public static int getVersionCode() {
        try {
            return SDKConfig.getApp().getPackageManager()
                    .getPackageInfo(SDKConfig.getApp().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
