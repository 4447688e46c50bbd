/*
 * Connects the mediation SDK's interstitial and rewarded-video ads to the BaseBid reporting
 * callbacks. Calls run init, then load, then show. loadAd builds and requests an ad for the item's
 * appUnit and caches the loaded ad object with Redis.setKey under that key. showAd later reads it
 * back with Redis.getKey, so a show before a successful load reports "cache error". Init, load,
 * display, play and close outcomes are all reported through the inherited send methods, keyed to
 * the BiddingItem that started the load.
 */
package com.games.gp.sdks.ad.channel;

import android.util.Log;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.List;

public class MIBid extends BaseBid {

    /**
     * Created eagerly. ChannelType reaches it by reflectively calling getInstance, which always
     * returns this same object.
     */
    private static MIBid Instance = new MIBid();

    public static MIBid getInstance() {
        return Instance;
    }

    @Override
    public void doInitSDK(String appId, String appKey, String subCh) {
        // The app name passed to the SDK is the string resource behind the application's label.
        int lableRes = getActivity().getApplicationInfo().labelRes;
        String appName = getActivity().getString(lableRes);

        // Only init success and failure are forwarded to sendInitResult; the failure code is
        // logged and not passed on.
        MiMoNewSdk.init(getActivity(), appId, appName, new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .setStaging(false)
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {

                sendInitResult(true);
            }

            @Override
            public void onFailed(int code) {
                Logger.e("init error + " + code);

                sendInitResult(false);

            }
        });
    }

    @Override
    public boolean hasType(PushType type) {
        // Only AD and Video are supported; every other PushType returns false.
        switch (type) {
            case AD:
            case Video:
                return true;
        }
        return false;
    }

    @Override
    public void loadAd(final BiddingItem item) {
        // Types other than AD and Video are ignored, so no load result is ever sent for them.
        switch (item.type) {
            case AD:
                loadScream(item);
                break;
            case Video:
                loadVideo(item);
                break;
        }
    }

    private void loadScream(final BiddingItem item) {
        MMAdInterstitial mmAdFullScreenInterstitial = new MMAdInterstitial(getActivity(), item.appUnit);
        mmAdFullScreenInterstitial.onCreate();
        // Requests a 1080 by 1920 image in a 450 by 300 view, with the activity attached for the
        // interstitial.
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;// 设置是否支持二跳
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        adConfig.setInsertActivity(getActivity());
        mmAdFullScreenInterstitial.load(adConfig, new MMAdInterstitial.InsertAdListener() {
            @Override
            public void onInsertAdLoaded(List<MMInterstitialAd> list) {
                // Success is reported with code 1 before the first ad of the list is cached under
                // appUnit.
                sendLoadResult(true, 1, "", item);
                Logger.i("请求广告成功");
                Redis.setKey(item.appUnit, list.get(0));
            }

            @Override
            public void onInsertAdLoadError(MMAdError mmAdError) {
                sendLoadResult(false, mmAdError.errorCode, mmAdError.errorMessage, item);
                Logger.i("请求广告失败" + mmAdError.errorCode + mmAdError.errorMessage);
            }
        });
    }

    private void loadVideo(final BiddingItem item) {
        //处理请求参数
        Logger.i("loadVideo");
        // The reward count, reward name and user id are fixed values passed with every request.
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink = true;// 设置是否支持二跳
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight = 1920;
        mAdConfig.rewardCount = 5;
        mAdConfig.rewardName = "金币";
        mAdConfig.userId = "test1234"; // 可选
        mAdConfig.setRewardVideoActivity(getActivity());
        MMAdRewardVideo mAdRewardVideo = new MMAdRewardVideo(getActivity(), item.appUnit);
        mAdRewardVideo.onCreate();
        // 请求广告，调用激励视频对象的`load`方法，并将之前创建的MMAdConfig对象传入，来请求广告
        mAdRewardVideo.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError adError) {
                // 广告请求失败
                Log.i("123", "请求广告失败" + adError.errorCode + adError.errorMessage);
                sendLoadResult(false, adError.errorCode, adError.errorMessage, item);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // 广告请求成功
                sendLoadResult(true, 1, "", item);
                Logger.i("请求广告成功");
                // The interaction listener is attached at load time, so display, play and close
                // events for a later showVideo come from here. A completed video reports a
                // successful play and an error reports a failed one. Reward and skip are only
                // logged.
                ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        sendDisplayEvent(item);
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {
                        Logger.i("onAdClicked");
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                        Logger.i("onAdError");
                        sendPlayResult(false, mmAdError.errorMessage, item);
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        Logger.i("onAdVideoComplete");
                        sendPlayResult(true, "", item);

                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        Logger.i("onAdClosed");
                        sendCloseEvent(item);
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        Logger.i("onAdReward");
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        Logger.i("onAdVideoSkipped");
                    }
                });
                // Cached under the same appUnit key that showVideo reads.
                Redis.setKey(item.appUnit, ad);
            }
        });
    }

    @Override
    public void showAd(final BiddingItem item) {
        switch (item.type) {
            case AD:
                showScream(item);
                break;
            case Video:
                showVideo(item);
                break;
        }
    }

    private void showScream(BiddingItem item) {
        // An ad not found in the cache for this appUnit is reported as a failed play with "cache
        // error".
        MMInterstitialAd mmFullScreenInterstitialAd = (MMInterstitialAd) Redis.getKey(item.appUnit);
        if (mmFullScreenInterstitialAd == null) {
            sendPlayResult(false, "cache error", item);
            Logger.i("MMFullScreenInterstitialAd is null");
            return;
        }
        mmFullScreenInterstitialAd.show(new MMInterstitialAd.AdInsertActionListener() {
            @Override
            public void onAdShow() {
                Logger.i("onAdShown");
                // For interstitials, success is reported as soon as the ad shows, whereas videos
                // report success only on completion.
                sendPlayResult(true, "", item);
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                sendPlayResult(false, s, item);
            }

            @Override
            public void onAdClicked() {
                Logger.i("onAdClicked");
            }

            @Override
            public void onAdDismissed() {
                Logger.i("onAdDismissed");
                sendCloseEvent(item);
            }
        });
    }

    private void showVideo(BiddingItem item) {
        MMRewardVideoAd mmRewardVideoAd = (MMRewardVideoAd) Redis.getKey(item.appUnit);
        if (mmRewardVideoAd == null) {
            sendPlayResult(false, "cache error", item);
            Logger.i("MMFullScreenInterstitialAd is null");
            return;
        }
        // Only starts playback; results arrive through the listener set in loadVideo.
        mmRewardVideoAd.showAd(getActivity());
    }
}
