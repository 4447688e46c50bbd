package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in, billing and real-name service; not served here), written
 * from its callers in PlatformMI.
 */
public class MiCommplatform {
    /**
     * What the billing answers: unpaid (-1, a failure for the callers). Only a test's own call
     * may set another answer (0: paid).
     */
    public static int payAnswer = -1;

    private static MiCommplatform sInstance;
    private final Context mContext;
    private final MiAppInfo mAppInfo;

    private MiCommplatform(Context context, MiAppInfo appInfo) {
        mContext = context;
        mAppInfo = appInfo;
    }

    public static void setNeedCheckPayment(boolean need) {
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        sInstance = new MiCommplatform(context.getApplicationContext(), appInfo);
        System.out.println("channel: init app " + appInfo.getAppId());
        listener.finishInitProcess(Arrays.asList("account"), 0);
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
    }

    /**
     * Signs in the device's local channel account (made on the first sign-in), with a new session.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        SharedPreferences sp = mContext.getSharedPreferences("channel_account", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        if (uid.isEmpty()) {
            uid = "" + System.currentTimeMillis();
            sp.edit().putString("uid", uid).commit();
        }
        MiAccountInfo info = new MiAccountInfo(uid, UUID.randomUUID().toString().replace("-", ""));
        System.out.println("channel: signed in " + info);
        listener.finishLoginProcess(0, info);
    }

    /**
     * The channel's real-name form is not here: the verification fails.
     */
    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        System.out.println("channel: no real-name form here");
        listener.onFailure();
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        System.out.println("channel: pay " + buyInfo + " -> " + payAnswer);
        listener.finishPayProcess(payAnswer);
    }
}
