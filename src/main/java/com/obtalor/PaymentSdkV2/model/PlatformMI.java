/*
 * Connects the payment adapter to the Xiaomi game center SDK (MiCommplatform). onAppCreate reads
 * the app id, key and secret from an asset and starts SDK init. The init callback releases a
 * latch, and showChannelLogin waits on that latch before login. A successful login stores uid and
 * session in static fields. CertificationMI later signs those values with HMAC-SHA1 and posts them
 * to Xiaomi's login-validate endpoint to get real-name status. pay maps an order onto MiBuyInfo
 * and turns SDK result codes into 100/101/102 callbacks.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Application;
import android.content.Context;

import com.fxlib.util.FJHttp;
import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.inf.GAction;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class PlatformMI extends PlatformAdapter {

    /**
     * The latch has count 1 and is released only by the SDK init callback. It is per instance,
     * while the other fields below are static and shared by all instances.
     */
    private CountDownLatch mLatch;
    private static String mAppId;
    private static String mAppKey;
    private static String mappSecret;
    private static String platIndex;// 实名认证 平台
    /**
     * Stays null until loginMI gets a success code, then holds the last logged-in account.
     */
    private static String uid;// uid
    private static String session;// session
    private static MiAppInfo mMiAppInfo;

    public PlatformMI() {
        mLatch = new CountDownLatch(1);
    }

    @Override
    public void onAppCreate(Application app) {
        super.onAppCreate(app);
        Context context = app.getApplicationContext();
        FAJson mPaymentConfig;
        mPaymentConfig = new FAJson(context,
                "payment_res/joy_payment_mi.txt");
        // The values are read by dotted path from the "miConfig" object of the mi config file.
        mAppId = mPaymentConfig.optString("miConfig.appId");//注意是String类型。
        mAppKey = mPaymentConfig.optString("miConfig.appKey");
        mappSecret = mPaymentConfig.optString("miConfig.appSecret");
        GLog.e("AppId:" + mAppId);
        GLog.e("AppKey:" + mAppKey);
        // Logs "***" when a secret is present and an empty string otherwise, so the secret itself
        // never reaches the log.
        GLog.e( "mappSecret:" + (mappSecret == null || mappSecret.isEmpty() ? "" : "***"));
        mMiAppInfo = new MiAppInfo();
        mMiAppInfo.setAppId(mAppId);
        mMiAppInfo.setAppKey(mAppKey);
        MiCommplatform.setNeedCheckPayment(false);
        MiCommplatform.Init(context, mMiAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                GLog.e("Init success1");
                // Releases any thread blocked in waitForInitSuccess and lets later calls there
                // return at once.
                mLatch.countDown();
            }

            @Override
            public void onMiSplashEnd() {

            }
        });

    }

    @Override
    public void onCreate(PaymentCallback callback) {
        GLog.e("Init success2");
        // Reports success (100) immediately, without waiting for the init latch.
        MiCommplatform.getInstance().onUserAgreed(getActivity());
        callback.onCallback(100, "小米初始化成功", null);
    }

    /**
     * Endpoint that CertificationMI posts the signed appId/session/uid to.
     */
    String url = "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate";

    /**
     * Runs on a thread pool, so action is called on a pool thread. Success is reported only when
     * errcode is 200 and adult is 407 or 408. For example, {"errcode":200,"adult":407,"age":20}
     * gives isSuccess true and age 20. Any other reply, or any exception, gives isSuccess false.
     */
    public void CertificationMI(GAction<ChannelRealNameResult> action) {
        GLog.i("CertificationMI QQQQ");
        final ChannelRealNameResult cr = new ChannelRealNameResult();//表示是否实名认证成功
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("appId", mAppId);
                // Uses the session and uid saved by the last successful loginMI.
                paramsMap.put("session", session);
                paramsMap.put("uid", uid);
                // Unlike the login JSON, this signature is computed over values that are not
                // URL-encoded.
                paramsMap.put("signature", getSignature(uid, session));
                GLog.i("map=" + paramsMap.toString());

                try {
                    String info = FJHttp.request(url,
                            paramsMap, "post");
                    GLog.i("return info=" + info);
                    // A reply that is not JSON or lacks errcode, adult or age throws, and the
                    // catch below reports failure.
                    JSONObject json = new JSONObject(info);
                    int errcode = json.getInt("errcode");
                    int age = 0;
                    if (200 == errcode) {
                        int adult = json.getInt("adult");
                        if (adult == 407 || adult == 408) {
                            age = json.getInt("age");
                            cr.isSuccess = true;// 已经实名认证
                            cr.age = age;// 返回用户真实年龄
                            action.onResult(cr);
                        } else {
                            cr.isSuccess = false;
                            action.onResult(cr);
                        }
                    }else {
                        cr.isSuccess = false;
                        action.onResult(cr);
                    }
                } catch (Exception e) {
                    cr.isSuccess = false;
                    action.onResult(cr);
                    e.printStackTrace();
                }
            }
        });
    }

    private void showmiCertification(final GAction<ChannelRealNameResult> action) {
        final ChannelRealNameResult cr = new ChannelRealNameResult();//表示是否实名认证成功

        // On SDK success this does not trust the dialog. It waits 1000 ms and then asks the server
        // through CertificationMI. Failure and closeProgress report false directly.
        MiCommplatform.getInstance().realNameVerify(getActivity(), new OnRealNameVerifyProcessListener() {

            @Override
            public void onSuccess() {
                GHandler.waitForSecondMillis(new Runnable() {
                    @Override
                    public void run() {
                        CertificationMI(action);
                    }
                }, 1000);
            }

            @Override
            public void onFailure() {
                // 实名认证失败
                GLog.i("onFailure");
                cr.isSuccess = false;
                action.onResult(cr);
            }

            @Override
            public void closeProgress() {
                // 取消实名认证
                GLog.i("closeProgress");
                cr.isSuccess = false;
                action.onResult(cr);
            }
        });
    }

    /**
     * For code 0, stores uid and session in the statics and returns JSON in cr.msg with appId,
     * session, uid and an HMAC-SHA1 signature keyed by the app secret. Code -12 reports a cancel,
     * -18006 reports nothing, and any other code reports failure.
     */
    public void loginMI(final GAction<ChannelLoginResult> action) {
        GLog.e("miLogin loginMI:");
        final ChannelLoginResult cr = new ChannelLoginResult();
        MiCommplatform.getInstance().miLogin(getActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                GLog.e("miLogin code:" + code);
                String info;
                if (miAccountInfo != null) {
                    GLog.e("info:" + miAccountInfo.toString());
                    info = "code:" + code + ",info:" + miAccountInfo;
                }
                switch (code) {
                    case 0:
                        // 登录成功
                        try {
                            // An exception anywhere in this block is only printed, and action is
                            // not called.
                            uid = miAccountInfo.getUid();
                            session = miAccountInfo.getSessionId();
                            cr.isSuccess = true;
                            cr.username = uid;

                            JSONObject js = new JSONObject();
                            js.put("appId", mAppId);
                            js.put("session", session);
                            js.put("uid", uid);
                            // Each value is URL-encoded, e.g. appId 123, session "a b", uid 9
                            // gives "appId=123&session=a+b&uid=9".
                            String msg = "appId=" + URLEncoder.encode(mAppId, "utf-8") + "&session=" + URLEncoder.encode
                                    (session, "utf-8") + "&uid=" + URLEncoder.encode(uid, "utf-8");
                            String signaText = HmacSHA1Encryption.HmacSHA1Encrypt(msg, mappSecret);
                            js.put("signature", signaText);
                            cr.msg = js.toString();
                            action.onResult(cr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // The break here reports no result, so the caller gets no callback for this
                    // code.
                    case -18006:// 登录执行

                        break;
                    case -12:// 登录取消
                        cr.isSuccess = false;
                        cr.msg = "登录取消";
                        action.onResult(cr);
                        break;
                    default:// 登录失败

                        cr.isSuccess = false;
                        cr.msg = "登录失败";
                        action.onResult(cr);
                        break;
                }
            }
        });
    }

    @Override
    public String getOrderUrl(PayParam param) {
        // Returns the same order URL whatever the param holds.
        return "https://pay.joyapi.com/single_xiaomi/ordernew";
    }

    @Override
    protected void pay(PayParam param, OrderItem item, final PaymentCallback callback) {
        //支付对接
        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The order id fills both the CP order id and the user info, the product code comes from
        // param.platId, and the count is fixed at 1.
        miBuyInfo.setCpOrderId(item.orderId);
        miBuyInfo.setCpUserInfo(item.orderId);
        miBuyInfo.setProductCode(param.platId);
        miBuyInfo.setCount(1);
        MiCommplatform.getInstance().miUniPay(getActivity(), miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                GLog.e("code:" + code);
                String parm = code + "";
                // Code 0 maps to 100, -18004 to 102, and anything else to 101, with the raw SDK
                // code passed as a string.
                switch (code) {
                    case 0:
                        callback.onCallback(100, "支付成功", parm);
                        break;
                    case -18004:
                        callback.onCallback(102, "支付取消", parm);
                        break;
                    default:
                        callback.onCallback(101, "支付失败", parm);
                        break;
                }
            }
        });
    }

    /**
     * Concatenates raw values with no encoding. If signing throws, it returns an empty string,
     * which CertificationMI then posts as the signature.
     */
    private String getSignature(String uid, final String session) {
        // 签名
        String msg = "appId=" + mAppId + "&session=" + session + "&uid=" + uid;
        try {
            return HmacSHA1Encryption.HmacSHA1Encrypt(msg, mappSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String getPlatName() {
        return "mi";
    }

    @Override
    public boolean hasChannelLogin() {
        return true;
    }

    @Override
    public String getChannelUserName() {
        // Null until a successful loginMI.
        return uid;
    }

    /**
     * If init has already finished, this calls action at once on the caller's thread. Otherwise it
     * blocks a pool thread on the latch and calls action there, passing false if await throws.
     */
    private void waitForInitSuccess(final GAction<Boolean> action) {
        if (mLatch.getCount() <= 0) {
            action.onResult(true);
            return;
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mLatch.await();
                    action.onResult(true);
                } catch (Exception e) {
                    e.getMessage();
                    action.onResult(false);
                }
            }
        });
    }

    @Override
    public void showChannelLogin(final GAction<ChannelLoginResult> action) {
        waitForInitSuccess(new GAction<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // The success flag is not checked, so login starts even when the wait reported
                // false.
                loginMI(action);
            }
        });
    }

    @Override
    public boolean hasChannelCertification() {
        return true;
    }

    @Override
    public boolean hasChannelPreventAddition() {
        return true;
    }

    @Override
    public boolean canShowChannelRealName() {
        return false;
    }

    @Override
    public void getRealNameResult(String username, GAction<ChannelRealNameResult>
            callback) {
        // Ignores username and checks the account stored by the last login.
        CertificationMI(callback);
    }

    @Override
    public void showChannelRealName(String username, GAction<ChannelRealNameResult> callback) {
        // Ignores username and opens the SDK's own verification flow.
        showmiCertification(callback);
    }

}
