/*
 * Holds process-wide mutable state in static fields: two booleans that start false, an int that
 * starts at 0, and two strings that start as "1". Each field has a plain static getter and setter.
 * No access is synchronized, so every caller reads and writes the same values, and the last write
 * wins.
 */
package com.obtalor.PaymentSdkV2.config;

public class CertifiactionConfig {

    public static boolean isRealName = false;
    public static boolean isRealing = false;

    public static int age = 0;
    public static String plat = "1";
    public static String username = "1";


    public static boolean isIsRealing() {
        return isRealing;
    }

    public static void setIsRealing(boolean isRealing) {
        CertifiactionConfig.isRealing = isRealing;
    }

    public static boolean isIsRealName() {
        return isRealName;
    }

    public static void setIsRealName(boolean isRealName) {
        CertifiactionConfig.isRealName = isRealName;
    }

    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        CertifiactionConfig.age = age;
    }

    public static String getPlat() {
        return plat;
    }

    public static void setPlat(String plat) {
        CertifiactionConfig.plat = plat;
    }


    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        CertifiactionConfig.username = username;
    }


}
