/*
 * Selects baseUrl once, at class initialization, by whether the GP SDK class is present.
 */
package com.obtalor.sdk.net.base;

/**
 * Description：用于选择请求地址
 */

public class BaseUrlConfig {
    protected static String baseUrl;
    static {
        if (isGP())
        {
            baseUrl = "https://api-global.example/";
        } else {
            baseUrl = "https://api-domestic.example/";
        }
    }


    /** 判断是否为 gp 分包 */
    public static boolean isGP() {
        boolean isGP = false;
        try {
            // Any Exception from this lookup, such as ClassNotFoundException, gives false.
            Class.forName("com.games.gp.sdks.account.GPSDK");
            isGP = true;
        } catch (Exception e) {
            isGP = false;
        }
        return isGP;
    }

}
