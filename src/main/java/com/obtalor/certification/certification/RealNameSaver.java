/*
 * Reads and writes per-user real-name verification state through Saver, keying each value by a
 * fixed prefix or suffix joined with the username. Flags are stored as ints where 1 means set, and
 * a missing key reads as 0. The birthday is stored as a yyyyMMdd string, from which getAge derives
 * the age.
 */
package com.obtalor.certification.certification;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.certification.save.Saver;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RealNameSaver {

    // 检查本地是否实名
    static boolean checkLocalCertifiaction(Context context, String username) {
        int status = Saver.get(context, "certifiaction_status" + username, 0);
        return status == 1;
    }

    /**
     * Returns whole years since the stored birthday. It falls back to the stored "age" value (0 if
     * absent) when there is no birthday, when parsing fails, or when the result is not positive.
     * The -1 start value is therefore never returned.
     */
    static int getAge(Context context, String userName) {
        int age = -1;
        String dateStr = Saver.get(context, userName + "user_birthday", "");
        if (!TextUtils.isEmpty(dateStr)) {
            GLog.i("dateStr=" + dateStr);
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                Date birDate = formatter.parse(dateStr);
                Calendar cal0 = Calendar.getInstance();
                cal0.setTime(birDate);
                Calendar cal = Calendar.getInstance();
                // Subtracting the birth day minus one, then the birth month, then the birth year
                // from today leaves the completed years in the YEAR field. For example, if today
                // is in March and the birthday is in May, the month step crosses into the previous
                // year, so the result is one less than the plain year difference.
                cal.add(Calendar.DAY_OF_MONTH, -(cal0.get(Calendar.DAY_OF_MONTH) - 1));
                cal.add(Calendar.MONTH, -cal0.get(Calendar.MONTH));
                cal.add(Calendar.YEAR, -cal0.get(Calendar.YEAR));
                age = cal.get(Calendar.YEAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (age <= 0) {
            age = Saver.get(context, userName + "age", 0);
        }
        return age;
    }

    // 是否已经从服务器请求过实名结果
    static boolean isAlreadyCheckedCertifiaction(Context context, String userName) {
        return Saver.get(context, "certifiaction_check_flag_" + userName, 0) == 1;
    }

    // 设置本地实名已经从服务器返回结果
    static void setAlreadyCheckedCertifiaction(Context context, String userName) {
        Saver.set(context, "certifiaction_check_flag_" + userName, 1);
    }

    // 向服务器请求认证结果状态失败
    public static boolean isRequestServerFaild(Context context, String userName) {
        return Saver.get(context, "RequestServerFaild_" + userName, 0) == 1;
    }

    // 设置向服务器请求认证结果失败状态
    public static void setRequestServerFaild(Context context, String userName, int status) {
        Saver.set(context, "RequestServerFaild_" + userName, status);
    }

    // 是否本地实名
    public static boolean isLocalCertifiaction(Context context, String userName) {
        return Saver.get(context, "isLocalCertifiaction" + userName, 0) == 1;
    }

    // 设置本地实名
    public static void setLocalCertifiaction(Context context, String userName) {
        Saver.set(context, "isLocalCertifiaction" + userName, 1);
    }

    // 设置是否实名中
    public static void setInLocalCertifiactionStatus(Context context, boolean status, String userName) {
        Saver.set(context, "incertifiaction_status_" + userName, status ? 1 : 0);
    }

    // 是否实名中
    public static boolean getInLocalCertifiactionStatus(Context context, String userName) {
        int status = Saver.get(context, "incertifiaction_status_" + userName, 0);
        return status == 1;
    }

    // 设置本地实名结果错误码
    public static void setLocalCertifiactionPi(Context context, String username, String pi) {
        Saver.set(context, "certifiaction_pi_" + username, pi);
        // The same code is also passed to Utils.setParamKey under the certiPi group.
        Utils.setParamKey(context, "certiPi", "certifiaction_pi_", pi);
    }

    // 获取本地实名状态错误码
    public static String getLocalCertifiactionPi(Context context, String username) {
        // Defaults to "0", not an empty string, when no code was stored.
        String status = Saver.get(context, "certifiaction_pi_" + username, "0");
        return status;
    }

    // 设置本地实名状态
    static void setLocalCertifiactionStatus(Context context, boolean isLoginned, String username, String sfcardId) {
        String birtyDay;
        // The input length picks the format: 8 characters is taken as yyyyMMdd already; 15
        // characters gives "19" plus characters 6–11, so "850312" there becomes "19850312"; any
        // other length takes characters 6–13 and needs at least 14 characters, or substring
        // throws.
        if (sfcardId.length() == 8)
            birtyDay = sfcardId;
        else if (sfcardId.length() == 15)
            birtyDay = "19" + sfcardId.substring(6, 8) + sfcardId.substring(8, 10) + sfcardId.substring(10, 12);
        else
            birtyDay = sfcardId.substring(6, 10) + sfcardId.substring(10, 12) + sfcardId.substring(12, 14);

        // Both status and birthday are written unconditionally, so a false status still replaces
        // the stored birthday.
        Saver.set(context, "certifiaction_status" + username, isLoginned ? 1 : 0);
        Saver.set(context, username + "user_birthday", birtyDay);
    }
}
