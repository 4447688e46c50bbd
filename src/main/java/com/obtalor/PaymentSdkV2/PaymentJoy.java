/*
 * Bridges a game, usually Unity, to one or more payment platform adapters kept by PlatformManager,
 * with nearly all game-facing calls as static methods on shared static state. onLoad builds the
 * platforms, and onCreateActivity runs a one-time setup that records the start time and hands each
 * adapter the application context. A charge goes through PayLogic and then callPaymentCallback,
 * which logs, checks the order, sends the checked code to Unity, tells the adapter and reports an
 * event. Exit requests are debounced for two seconds, then either show a built-in dialog or go to
 * the platform's exit adapter. Login and real-name checks are also routed to adapters through
 * PlatformManager.forEach.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.fxlib.util.android.FAProperty;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.PaymentSdkV2.model.PayResult;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.PaymentSdkV2.model.PlatformManager.PlatformCallback;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.impl.DefaultAppActivity;
import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.inf.GAction4;
import com.obtalor.sdk.user.UserAPI;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only onLoad and onCreateActivity are instance methods, as IModule and DefaultAppActivity hooks;
 * everything else is static, so every caller shares the flags and caches below.
 */
public class PaymentJoy extends DefaultAppActivity implements IModule {

    /**
     * Only written to the log when doOnCreate starts.
     */
    private final static String VERSION = "PaymentSDK v6.5.0.0";

    /**
     * Set once by doOnCreate and never reset, so setup runs at most once per process, however many
     * activities are created.
     */
    private static boolean hasoncrese = false;
    /**
     * Guards initOperator1 the same way; it is set before the adapters are created, so an adapter
     * that throws is not retried.
     */
    private static boolean hasInitOperator = false;
    /**
     * Nothing in this class assigns it, so getBwc returns false.
     */
    private static boolean isBwc = false;
    /**
     * True while an exit request is in progress; preExitGame sets it and a timer from
     * waitExitSecond clears it two seconds later.
     */
    private static boolean isexit = false;
    /**
     * Cache for getChannelpaysmall; an empty value means the next call reads the property again.
     */
    public static String mChannelSmallname = "";
    /**
     * Set only after setMobileNet's reflective call returns, so the common exit dialog switches
     * networks off only when this code had switched them.
     */
    private static boolean isOpenNetByCode = false;

    /**
     * The Class.forName probe throws when the Unity player class is absent, which skips the
     * message; the finally block still schedules the pay log send either way.
     */
    private static void sendToGame(final int code) {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            UnityHelper.sendMessageToUnity("JavaInterface", "handleResult", "" + code);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {

            try {
                // The send runs 3000 ms after each result, whether or not Unity got the code.
                GHandler.waitForSecondMillis(new Runnable() {

                    @Override
                    public void run() {
                        PayLogManager.send();
                    }
                }, 3000);
            } catch (Exception e1) {
                e1.printStackTrace();

            }
        }
    }

    private static void callPaymentCallback(final PayResult result) {
        // Logging sits in its own try so that a failure while formatting cannot stop the result
        // from being delivered.
        try {
            GLog.formatI("计费点%d, 价格: %f, 支付结果为: %d, 平台: %s, 订单: %s, 消息: %s",
                    result.chargeId, result.price, result.code, result.platform, result.orderId, result.message);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            // The code sent to Unity is the one OrderChecker returns, while the adapter and the
            // event report below still use the raw result.code.
            OrderChecker.doCheck(result.code, result.chargeId, result.orderId, result.platform, new GAction<Integer>() {
                @Override
                public void onResult(Integer code) {
                    sendToGame(code);
                    //调用渠道的支付结果回调
                    try {
                        PlatformAdapter adapter = PlatformManager.get(result.platform);
                        // Returning here also skips the success or failure report below, so a
                        // platform with no adapter sends only the Unity message.
                        if (adapter == null) {
                            return;
                        }
                        // Only code 1 counts as success, both for the adapter and for the event
                        // name chosen below.
                        adapter.onPayResult(result.code == 1, result);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    if (result.code == 1) {
                        AppLog.reportSDKEvents("_paySuccess", "" + result.chargeId);
                    } else {
                        AppLog.reportSDKEvents("_payFail", "" + result.chargeId);
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the application context from SDKConfig, not an Activity, despite the name.
     */
    public static Context getActivity() {
        return SDKConfig.getApp();
    }

    /**
     * Does nothing; the real setup runs from onCreateActivity through doOnCreate.
     */
    public static void onCreate(Activity activity) {
    }

    public static String getPcardType(Activity act) {

        return TelephonyUtil.getOpName();
    }

    private static void doOnCreate(Context activity) {
        GLog.i(">>>>>>>>>> 版本号：" + VERSION + " <<<<<<<<<<");
        GLog.i(">> onCreate()");
        // The null check comes before the flag is set, so a later call with a real context can
        // still run the setup.
        if (activity == null) {
            GLog.i(">> onCreate() activity is null");
            return;
        }
        if (hasoncrese)
            return;
        else
            hasoncrese = true;

        // Stored in shared preferences named after the package; apply writes in the background.
        try {
            // The key "startGameTimeSDK" stores epoch milliseconds.
            activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putLong("startGameTimeSDK", System.currentTimeMillis()).apply();
            // The adapters are created before the pay log is flushed.
            initOperator1();
            PayLogManager.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; the adapters are created by initOperator1.
     */
    public static synchronized void initOperator(final Activity act) {
        GLog.i("initOperator");


    }

    /**
     * Synchronized, so two threads cannot both pass the flag check and create the adapters twice.
     */
    private static synchronized void initOperator1() {
        GLog.i("initOperator1");
        if (hasInitOperator) {
            GLog.i("已经初始化");
            return;
        }

        hasInitOperator = true;

        GLog.i(">> PaymentJoy.initSdk()55555");
        try {
            PlatformManager.forEach(new PlatformCallback() {
                @Override
                public boolean onResult(final String platform, final PlatformAdapter adapter) {
                    // Each adapter gets the application context and a callback that only logs the
                    // code, message, data and platform.
                    adapter.onCreate(getActivity(), new PaymentCallback() {
                        @Override
                        public void onCallback(int code, String msg, Object data) {
                            GLog.i("callback11:" + code + "|" + msg + "|" + data + "platform" + platform);
                        }
                    });
                    // Returns false for every adapter, unlike the login method below, which
                    // returns true once it has used one.
                    return false;
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            GLog.i("初始化失败：" + e.getMessage());
        }


    }

    /**
     * 如果渠道id是这些，则不需要支持内部处理流量的提示
     */
    private static boolean isOperator() {
        // Exact string comparison against four channel ids read from GameBaseConfig.
        String channid = getcid();
        if (channid.equals("1000000") || channid.equals("2000000") || channid.equals("0002160")
                || channid.equals("0001582")
                ) {
            return true;
        }
        return false;
    }


    /**
     * Accepts a value and ignores it.
     */
    public static void setMapid(int a) {

    }

    public static boolean getBwc() {
        GLog.i("getBwc =" + isBwc);
        return isBwc;
    }

    /**
     * Always returns "0".
     */
    public static String getBwcCode() {
        return "0";
    }



    /**
     * A new Timer thread is started for each exit attempt; it resets isexit after 2 seconds and ends.
     */
    private static void waitExitSecond() {
        // A new Timer is made per exit request; cancelling it inside the task ends its thread
        // after the one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                isexit = false;
                timer.cancel();
            }
        }, 2000);
    }

    /**
     * The ext argument is dropped and the charge goes ahead by id alone.
     */
    public static void doCharge(final int Id, String ext) {
        doCharge(Id);
    }




    public static void doCharge(final int Id) {
        GLog.i("product docharge");
        // PayLogic passes back a Boolean and a PayResult; only the PayResult is used, and it goes
        // to callPaymentCallback.
        PayLogic.doCharge(Id, new GAction2<Boolean, PayResult>() {
            @Override
            public void onResult(Boolean b, PayResult ret) {
                callPaymentCallback(ret);
            }
        });
    }

    /**
     * Always returns the constant "CHANNEL".
     */
    public static String getPayType() {
        return "CHANNEL";
    }

    public static String getChannelpaysmall() {
        // An empty cache, or a failed or empty read, makes each later call try the "cinfo"
        // property again.
        if (TextUtils.isEmpty(mChannelSmallname)) {
            try {

                mChannelSmallname = FAProperty.getProperty(getActivity(), "cinfo").getProperty("channelId");

            } catch (Exception e) {
                mChannelSmallname = "";
            }
        }
        return mChannelSmallname;
    }

    private static void preExitGame(final Activity act, final String callback) {
        GLog.i(">> preExitGame()111");
        // Runs on the UI thread, so every read and set of isexit here happens on one thread; only
        // the timer clears it from another.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GLog.i(">> preExitGame()222");
                // Example: a request at 0 s starts the exit flow, a second at 1.5 s is ignored,
                // and one at 2.1 s starts it again.
                if (isexit) {
                    GLog.i(">> preExitGame()333");
                } else {
                    isexit = true;
                    waitExitSecond();
                    GLog.i(">> preExitGame()444");
                    exitgame(act, null, callback);
                }
            }
        });
    }

    private static void exitgame(final Activity act, final Runnable runnable, final String callback) {
        GLog.i(">> preExitGame()");

        // PlatformManager picks the exit adapter name; "common" means this class shows its own
        // dialog, and any other name is looked up as an adapter.
        final String exitadpeter = PlatformManager.getExitAdapter(act);
        if (!TextUtils.isEmpty(exitadpeter) && "common".equals(exitadpeter)) {
            final AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false)
                    .setTitle("退出")
                    .setMessage("是否确定退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Turns the networks off again only if setMobileNet turned them on
                            // during this run.
                            if (isOpenNetByCode) {
                                PaymentJoy.setMobileNet(SDKConfig.getActivity(), false);
                                isOpenNetByCode = false;
                            }
                            if (!TextUtils.isEmpty(callback)) {
                                // The game is told "1" only when a callback name was given;
                                // exitGame passes an empty string, so it sends nothing.
                                UnityHelper.sendMessageToUnity(callback, "1");
                            }
                            // finish is followed by System.exit(0), which ends the whole process.
                            act.finish();
                            System.exit(0);
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            GLog.i(">> exitadpeter3:" + exitadpeter);
            final PlatformAdapter adapter = PlatformManager.get(exitadpeter);

            // With no adapter under that name, the request does nothing beyond the log line.
            if (adapter != null) {
                adapter.exitGame(new PaymentCallback() {

                    @Override
                    public void onCallback(int resultCode, String msg, Object data) {
                        GLog.i(resultCode + "|" + msg);
                        // Code 100 exits at once, code 103 asks for confirmation first, and any
                        // other code leaves the game running.
                        switch (resultCode) {
                            case 100:
                                if (!TextUtils.isEmpty(callback)) {
                                    UnityHelper.sendMessageToUnity(callback, "1");
                                }
                                act.finish();
                                System.exit(0);
                                break;
                            case 103:

                                final AlertDialog alertDialog = new AlertDialog.Builder(act).setCancelable(false)
                                        .setTitle("退出")
                                        .setMessage("是否确定退出？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (!TextUtils.isEmpty(callback)) {
                                                    UnityHelper.sendMessageToUnity(callback, "1");
                                                }
                                                act.finish();
                                                System.exit(0);
                                            }
                                        }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                break;

                        }
                    }
                });

            }
        }
    }

    private static void toggleWifi(boolean bEnable) {

        try {
            // Uses the application context for the Wi-Fi service; any exception is printed and
            // ignored.
            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                return;
            }
            wm.setWifiEnabled(bEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setMobileNet(Activity act, boolean isOpen) {
        try {
            // The channels listed by isOperator are skipped, so neither Wi-Fi nor mobile data is
            // touched for them.
            if (!isOperator()) {
                toggleWifi(isOpen);
                ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conn == null) {
                    return;
                }
                Class<?> conMgrClass = conn.getClass();
                // setMobileDataEnabled is looked up and called by reflection; if it is missing or
                // throws, the catch below swallows it and the flag stays unchanged.
                Method mSetMobileDataEnabled = conMgrClass
                        .getMethod("setMobileDataEnabled", Boolean.TYPE);
                mSetMobileDataEnabled.invoke(conn, isOpen);
                // Set to true whether isOpen was true or false, as long as the call above
                // returned.
                isOpenNetByCode = true;
            }

        } catch (Throwable eOpen) {
            eOpen.printStackTrace();

        }

    }

    public static void exitGame(Activity activity) {
        // Same as exitGameT with an empty callback, so Unity is not told about the exit.
        preExitGame(activity, "");
    }

    public static void exitGameT(Activity activity, String callback) {
        preExitGame(activity, callback);
    }

    public static boolean isCT() {
        // True only when TelephonyUtil reports the operator name "CT".
        if ("CT".equals(TelephonyUtil.getOpName())) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCMuser() {
        // True only when TelephonyUtil reports the operator name "CM".
        if ("CM".equals(TelephonyUtil.getOpName())) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isHM() {
        boolean b = false;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        // All three must hold: manufacturer and brand start with "Xiaomi" and the device name
        // contains "HM"; for example brand "Xiaomi" with device "HM2014" gives true.
        if (null != manufacturer) {
            if (manufacturer.startsWith("Xiaomi") && brand.startsWith("Xiaomi") && device.indexOf("HM") != -1)
                b = true;
        }

        return b;
    }

    public static String getgameid() {
        return getgameid(getActivity());
    }

    public static String getgameid(Context con) {

        // The context argument is ignored; the id comes from GameBaseConfig and is turned into a
        // string.
        return "" + GameBaseConfig.getInstance().getAppId();
    }

    public static String getcid() {
        return getcid(getActivity());
    }

    public static String getcid(Context con) {

        // The context argument is ignored; the channel id comes from GameBaseConfig.
        return GameBaseConfig.getInstance().getChannelId();
    }

    public static boolean IsHaveInternet(Context act) {
        // Delegates to Sysgetter.isNetWorking with the given context.
        return Sysgetter.isNetWorking(act);
    }

    public static boolean isMusicon() {
        // Always returns true.
        return true;
    }

    public static boolean haveMoreGame() {
        // True for exactly one channel id, which is also one of those listed in isOperator.
        if (getcid().equals("0002160")) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing.
     */
    public static void startMoreGame(Activity activity) {
    }

    /**
     * Caches filled on first use from the helpabout asset; an empty value means the asset is
     * parsed again.
     */
    private static String helpstr = "";
    private static String aboutstr = "";

    public static String gethelpstr() {
        if (TextUtils.isEmpty(helpstr)) {
            // Takes the text after "help=" up to the first "about"; for "help=Tap to
            // playabout=v1end", start is 0+5=5 and end is 16, giving "Tap to play".
            int mstart = gethelpabout().indexOf("help=");
            // indexOf finds the first match, so help text that itself contains "about" would end
            // the slice early.
            int mend = gethelpabout().indexOf("about");
            mstart = mstart + 5;
            helpstr = gethelpabout().substring(mstart, mend);
        }
        return helpstr;
    }

    public static String getaboutstr() {
        if (TextUtils.isEmpty(aboutstr)) {
            // For "help=Tap to playabout=v1end", "about=" is at 16, so start is 22, and "end" is
            // at 24, giving "v1".
            int mstart = gethelpabout().indexOf("about=");
            // The first "end" anywhere in the asset is used, including one inside the help text.
            int mend = gethelpabout().indexOf("end");
            mstart = mstart + 6;
            aboutstr = gethelpabout().substring(mstart, mend);
        }
        return aboutstr;
    }

    /**
     * Returns null when the asset cannot be opened. It reads available() bytes in a single read.
     */
    private static String gethelpabout() {
        String str = null;
        try {
            InputStream in = getActivity().getAssets().open("helpabout");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            // The bytes are decoded as UTF-8.
            str = new String(buffer, "UTF-8");


        } catch (Throwable e) {
            e.printStackTrace();
        }

        return str;
    }

    @Override
    public void onLoad(Application application, String moduleName, String jarPath) {
        GLog.i("支付模块记载成功");
        // Builds every platform when the module loads, before onCreateActivity, so the adapters
        // exist when doOnCreate walks them.
        PlatformManager.buildAllPlatform();
    }

    @Override
    public void onCreateActivity(Activity activity, Bundle savedInstanceState) {
        super.onCreateActivity(activity, savedInstanceState);
        // The superclass hook runs first, then the one-time payment setup.
        doOnCreate(activity);
    }

    /**
     * Shows the login of the first adapter that reports hasChannelLogin, which answers Mcallback
     * with its platform name in msg.
     */
    public static void showChannelLogin(final GAction<IChannelLoginResult> Mcallback) {
        PlatformManager.forEach(new PlatformCallback() {
            @Override
            public boolean onResult(final String platform, final PlatformAdapter adapter) {
                GLog.i("渠道登录platform=" + platform);
                // Adapters without a channel login are passed over by returning false.
                if (!adapter.hasChannelLogin()) {
                    return false;
                }
                adapter.showChannelLogin(new GAction<ChannelLoginResult>() {
                    @Override
                    public void onResult(ChannelLoginResult data) {
                        IChannelLoginResult MIC = new IChannelLoginResult();
                        // A null result is reported as a failure with no username, but msg still
                        // carries the platform name.
                        if (data == null) {
                            MIC.isSuccess = false;
                        } else {
                            MIC.isSuccess = data.isSuccess;
                            MIC.username = data.username;
                        }
                        MIC.msg = adapter.getPlatName();
                        Mcallback.onResult(MIC);
                    }
                });
                return true;
            }
        });
    }

    public static void getChannelCertificationResult(final GAction4<Boolean, Integer, String, String> callback) {
        PlatformManager.forEach(new PlatformCallback() {
            @Override
            public boolean onResult(String platform, final PlatformAdapter adapter) {
                // Asks the first adapter it is given for its real-name result and returns true
                // right after, whatever the answer will be.
                adapter.getRealNameResult("", new GAction<ChannelRealNameResult>() {

                    @Override
                    public void onResult(ChannelRealNameResult data) {

                        if (data == null) {
                            // A null result reports failure with age 0 and "1" for both strings,
                            // and leaves CertifiactionConfig unchanged.
                            callback.onResult(false, 0, "1", "1");
                            return;
                        }
                        // The caller is answered before CertifiactionConfig is updated; both
                        // branches below store age, platform and username, and only the real-name
                        // flag differs.
                        callback.onResult(data.isSuccess, data.age, adapter.getPlatName(), data.username);
                        if (data.isSuccess) {
                            CertifiactionConfig.setIsRealName(true);
                            CertifiactionConfig.setAge(data.age);
                            CertifiactionConfig.setPlat(adapter.getPlatName());
                            CertifiactionConfig.setUsername(data.username);
                        } else {
                            CertifiactionConfig.setIsRealName(false);
                            CertifiactionConfig.setAge(data.age);
                            CertifiactionConfig.setPlat(adapter.getPlatName());
                            CertifiactionConfig.setUsername(data.username);
                        }
                    }
                });
                return true;
            }
        });
    }

    public static void showChannelCertification(final GAction2<Boolean, Integer> callback) {
        PlatformManager.forEach(new PlatformCallback() {
            @Override
            public boolean onResult(String platform, final PlatformAdapter adapter) {
                // The real-name screen is shown only when the adapter supports certification and
                // hasShowChannelRealNamePay is false; otherwise the caller gets (false, 0) at
                // once.
                if (adapter.hasChannelCertification() && (!adapter.hasShowChannelRealNamePay())) {
                    adapter.showChannelRealName("", new GAction<ChannelRealNameResult>() {

                        @Override
                        public void onResult(ChannelRealNameResult data) {
                            if (data == null) {
                                // A null result is reported the same way as an adapter without
                                // certification: (false, 0).
                                callback.onResult(false, 0);
                            } else {
                                callback.onResult(data.isSuccess, data.age);
                            }
                        }
                    });

                } else {
                    callback.onResult(false, 0);
                }
                return true;
            }
        });
    }

    public static String getUid() {
        // Delegates to UserAPI.
        return UserAPI.getUid();
    }

    public static void setPayLogEvent(String key, String value) {
        // Hands the pair to PayLogManager, whose send is the call that sendToGame schedules after
        // each payment result.
        PayLogManager.addEvent(key, value);
    }
}
