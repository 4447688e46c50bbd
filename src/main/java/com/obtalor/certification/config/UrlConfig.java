/*
 * Builds the certification endpoint URLs by appending fixed paths to API_CERTIFICATION; the finals
 * are computed once at class initialization, so later changes to the base do not reach them.
 */
package com.obtalor.certification.config;

public class UrlConfig {
    public static String API_CERTIFICATION = "https://certification.example/";

    public static final String URL_GET_SFCARD = API_CERTIFICATION + "anti/auth";
    public static final String URL_GET_USER_START = API_CERTIFICATION + "anti/checkAuth";
    public static final String URL_GET_SMS_CODE = API_CERTIFICATION + "user/sms";
    public static final String URL_VERIFY_SMS_CODE = API_CERTIFICATION + "user/smsVy";
}
