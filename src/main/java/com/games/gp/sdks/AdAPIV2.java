/*
 * Static entry points that Unity calls to drive bidding ads. Channel names and ad JSON are
 * resolved to BaseBid instances through ChannelType and BiddingItem, and the calls are then
 * forwarded to load or show ads, with showing posted to the UI thread. Network work runs on
 * ThreadPool: the config fetch sends its raw reply back to a Unity object through UnityHelper, and
 * ad results go to ADNet. adVersion and UNITY_OBJECT_NAME are shared static state. Banner queries
 * are delegated to BannerManager.
 */
package com.games.gp.sdks;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.ad.net.ADNet;
import com.games.gp.sdks.ad.util.FileUtil;
import com.games.gp.sdks.newad.BannerManager;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.obtalor.sdk.base.ParamManager;
import com.support.utils.Support;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAPIV2 {

    /**
     * Sent as the "adversion" field of the config request built in getAdConfig.
     */
    public static String adVersion = "1";

    /**
     * Stays empty until setEventObjName assigns it.
     */
    public static String UNITY_OBJECT_NAME = "";


    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }


    /**
     * Returns false if either the platform name or the type number fails to parse to a non-Null
     * value, or if BaseBid has no bid for the channel. Otherwise the bid's own hasType decides, so
     * "MI" with a video type is answered by MIBid.
     */
    public static boolean hasAdType(String adPlat, int adType) {
        log("hasAdType>> " + adPlat + " ||> " + adType);
        ChannelType channelType = ChannelType.ParesType(adPlat);
        PushType pushType = PushType.Parse(adType);
        if (channelType == ChannelType.Null || pushType == PushType.Null) {
            return false;
        }
        BaseBid bid = BaseBid.getBid(channelType);
        if (bid == null) {
            return false;
        }
        return bid.hasType(pushType);
    }

    /**
     * adPoolType is only logged. The bid is resolved from the parsed item's plat, an unknown
     * platform returns silently, and the show call is posted to the UI thread because Android only
     * lets the main thread touch views.
     */
    public static void ShowAd(int adPoolType, String adJson) {
        log("ShowAd>> " + adPoolType + " ||> " + adJson);
        BiddingItem detail = BiddingItem.parse(adJson);
        BaseBid bid = BaseBid.getBid(detail.plat);
        if (bid == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bid.showAd(detail);
            }
        });
    }


    /**
     * Builds status 1, twenty coverParam entries (site 1 to 20, each with rate 100 and limit 99),
     * and three pools of types 0, 1 and 6 with one ad_detail string each. A JSON error is
     * swallowed, so the output may be partial.
     */
    private static String createTestConfig() {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("status", 1);
            JSONArray coverArray = new JSONArray();
            for (int i = 1; i <= 20; i++) {
                JSONObject item = new JSONObject();
                item.put("site", i);
                item.put("rate", 100);
                item.put("limit", 99);
                coverArray.put(item);
            }
            rootJson.put("coverParam", coverArray);

            JSONArray adPoolArray = new JSONArray();
            //广告池类型：
            //0：普通广告
            //1：视频广告
            //6：开屏广告
            JSONObject bannerPool = new JSONObject();
            bannerPool.put("pool_type", 0);
            bannerPool.put("pos_control","用户配置的值");
            JSONArray bannerPoolAdsArray = new JSONArray();
            bannerPoolAdsArray.put("test|1||1|0|99|1");
            bannerPool.put("ad_detail", bannerPoolAdsArray);
            adPoolArray.put(bannerPool);

            JSONObject videoPool = new JSONObject();
            videoPool.put("pool_type", 1);
            JSONArray videoPoolAdsArray = new JSONArray();
            videoPoolAdsArray.put("test|1||2|1|99|1");
            videoPool.put("ad_detail", videoPoolAdsArray);
            adPoolArray.put(videoPool);

            JSONObject insertPool = new JSONObject();
            insertPool.put("pool_type", 6);
            JSONArray insertPoolAdsArray = new JSONArray();
            insertPoolAdsArray.put("test|1||3|6|99|1");
            insertPool.put("ad_detail", insertPoolAdsArray);
            adPoolArray.put(insertPool);

            rootJson.put("data", adPoolArray);
        } catch (Exception e) {

        }

        return rootJson.toString();
    }

    /**
     * The "test_ads" parameter wins when it is non-empty. Otherwise the text file in the external
     * storage root is read. If that read throws, the error is printed and the earlier parameter
     * value is returned.
     */
    private static String getTestConfig() {
        String jsonData = ParamManager.getParamsKey("test_ads", "");
        if (TextUtils.isEmpty(jsonData)) {
            try {
                File mainFile = new File(Environment.getExternalStorageDirectory(), "joym_default_ads.txt");
                jsonData = FileUtil.readFile(mainFile);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return jsonData;
    }

    /**
     * The POST runs on the shared thread pool, not the caller's thread. Its response string is
     * passed unchanged to the given Unity object and method, whatever it contains.
     */
    public static void getAdConfig(final String unityObjName, final String unityObjFunc) {
        log("getAdConfig>> " + unityObjName + " ||> " + unityObjFunc);

        ThreadPool tp = ThreadPool.getThreadPool();
        tp.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("adversion", adVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "http://api.adconfig.example/biddingad/getBiddingConfig";
                String backContent = Support.post2(url, params);
                UnityHelper.UnitySendMessage(unityObjName, unityObjFunc, backContent);
            }
        });
    }

    /**
     * Returns the parameter or file contents from getTestConfig, not the JSON built by
     * createTestConfig.
     */
    public static String getDefaultAdConfig() {
        return getTestConfig();
    }

    /**
     * list must be a JSON array of objects. Each object is re-serialized and parsed into a
     * BiddingItem, and items whose platform has no bid are skipped. Because the loop sits inside
     * the try, one bad element stops all later ones: if element 1 of 3 is not an object, element 2
     * is never loaded.
     */
    public static void LoadAd(int adPoolType, String list) {
        log("LoadAd>> " + adPoolType + " ||> " + list);
        try {
            JSONArray arr = new JSONArray(list);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject itemObj = arr.getJSONObject(i);
                BiddingItem detail = BiddingItem.parse(itemObj.toString());
                BaseBid bid = BaseBid.getBid(detail.plat);
                if (bid == null) {
                    continue;
                }
                bid.load(detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setEventObjName(String name) {
        log("setEventObjName>> " + name);
        UNITY_OBJECT_NAME = name;
    }

    /**
     * Reporting runs on the thread pool. A null msg is sent as the literal text "null", and type
     * is converted with PushType.Parse before reaching ADNet.
     */
    public static void sendLTLog(final String channel, final int type, final int pos, final String msg, final String reqId) {
        ThreadPool tp = ThreadPool.getThreadPool();
        tp.execute(new Runnable() {
            @Override
            public void run() {
                ADNet.getInstance().SendAdResult(channel, PushType.Parse(type), pos, msg == null ? "null" : msg, reqId);
            }
        });
    }

    /**
     * Only logs the call; eventName and data are ignored, as in sendFirebaseLog.
     */
    public static void sendFacebookLog(String eventName, String data) {
        Logger.i("sendFacebookLog");
    }

    public static void sendFirebaseLog(String eventName, String data) {
        Logger.i("sendFirebaseLog");
    }

    /**
     * Always reports non-VIP.
     */
    public static boolean checkIsVIP() {
    	return false;
    }

    public static void log(String message) {
        Logger.i("LUnitySDK_LOG", "||>" + message);
    }

    /**
     * 返回当前banner的高度
     */
    public static int getBannerHeight() {
        ViewGroup bannerContainer = BannerManager.getBannerContainer();
        int height = 0;

        // banner显示时，取可见子View的高度
        if (isBannerShown()) {
            // Height stays 0 while no banner is shown. Otherwise the last visible child wins: with
            // visible children of 150 and 120 and a gone one between them, the result is 120. A
            // child that has not been laid out yet reports 0.
            for (int i = 0; i < bannerContainer.getChildCount(); i++) {
                View bannerView = bannerContainer.getChildAt(i);
                if (bannerView != null && bannerView.getVisibility() == View.VISIBLE) {
                    height = bannerView.getHeight();
                }
            }
        }
        Logger.e("getBannerHeight: " + isBannerShown() + ", " + height);
        return height;
    }

    /**
     * 返回banner是否显示
     */
    public static boolean isBannerShown() {
        return BannerManager.isBannerShown();
    }

    /**
     * 隐藏banner广告
     */
    public static void hideBanner() {
        BannerManager.hideBanner();
    }
}
