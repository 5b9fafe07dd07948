/*
 * Connects the JavaScript game layer to the TTAdSdk ad SDK for full-screen (interstitial) and
 * rewarded video ads. JavaScript calls the static jni* entry points, which post work to the UI
 * thread and forward it to the shared instance from getInstance. Loaded ads are stored in fields,
 * and JavaScript is told through taptapNativeOnAdsReady. showAds records the ad type and key, and
 * the listener callbacks echo them back through taptapNativeOnAdsFinish. Initialize must run
 * first: loadAdsAgain and showAds return early until it has set mIsAdsInitialized.
 */
package com.valtarix.foreign.jyousolitaire;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TTAdsMgr {

    /**
     * Show-type codes: showAds switches on them, and they are passed to JavaScript when an ad
     * becomes ready.
     */
    private static final int AD_TOUTIAO_VIDEO = 5;
    private static final int AD_TOUTIAO_INTERSTITIAL = 15;

    /**
     * Load-request codes for loadAdsAgain. They are numbered separately from the show-type codes
     * above.
     */
    private static final int LOAD_ADS_TYPE_BANNER = 3;
    private static final int LOAD_ADS_TYPE_INTERSTITIAL = 1;
    private static final int LOAD_ADS_TYPE_VIDEO = 2;

    private static final String TOUTIAO_APP_ID = "YOUR_TOUTIAO_APP_ID";
    private static final String TOUTIAO_FULLSCREEN_VIDEO_UNIT_ID = "YOUR_FULLSCREEN_VIDEO_UNIT_ID";
    private static final String TOUTIAO_REWARDED_VIDEO_UNIT_ID = "YOUR_REWARDED_VIDEO_UNIT_ID";

    public AppActivity mActivity = null;

    /**
     * Type and key of the most recent showAds call. Every later finish callback reports these
     * values, so each show overwrites them.
     */
    int mAdType = 0;
    int mAdKey = 0;
    boolean mIsAdsInitialized = false;
    /**
     * Set only when a banner load is requested before Initialize has run.
     */
    boolean mIsNeedLoadBanner = false;

    private TTAdNative  mTTAdNative;

    /**
     * Each holds the loaded ad until it is shown. A null value means no ad of that kind is ready,
     * and onAdClose sets it back to null.
     */
    private TTRewardVideoAd mTTRewardedVideo = null;
    private TTFullScreenVideoAd mTTFullScreenVideo = null;

    /**
     * One listener instance of each kind is created up front and attached to every ad that gets
     * loaded.
     */
    RewardInteractionListener mMyTTRewardAdInteractionListener = new RewardInteractionListener();
    RewardVideoListener mMyTTRewardVideoAdListener = new RewardVideoListener();

    FullScreenInteractionListener mMyTTFullScreenVideoAdInteractionListener = new FullScreenInteractionListener();
    FullScreenVideoListener mMyTTFullScreenVideoAdListener = new FullScreenVideoListener();

    public static TTAdsMgr instance;
    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls return the
     * same object.
     */
    public static synchronized TTAdsMgr getInstance() {
        try {
            if (instance == null) {
                instance = new TTAdsMgr();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //单例模式
        return instance;
    }

    public TTAdsMgr() {

    }

    /**
     * Order matters: the SDK is initialised before createAdNative, and mIsAdsInitialized is set
     * last, so the guarded paths never see a null mTTAdNative.
     */
    public void Initialize(final AppActivity activity) {

        mActivity = activity;

        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        TTAdSdk.init(
                activity.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(TOUTIAO_APP_ID)
                        .useTextureView(false)
                        .appName("单机纸牌接龙")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .directDownloadNetworkType(4, 3, 5)
                        .supportMultiProcess(false)
                        .build());

        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity.getApplicationContext());

        mIsAdsInitialized = true;
    }

    /**
     * native中调取js方法中需要使用cocos2d-x JavaScript binding的API Cocos2dxJavascriptJavaBridge
     * @param adType
     * @param adKey
     * @param errCode
     * @param msg
     */
    public void jniNativeOnAdsFinish(final int adType, final int adKey, final int errCode, final String msg) {
        Log.i("hgknewsolitaire", "TTAdsMgr jniNativeOnAdsFinish");

        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("taptapNativeOnAdsFinish(" + adType + ", " + adKey + ", " + errCode + ", \"" + msg + "\");");
            }
        });
    }

    /**
     * For example, an argument of 15 evaluates taptapNativeOnAdsReady(15); on the GL thread.
     */
    public void jniNativeOnAdsReady(final int adType) {
        Log.i("hgknewsolitaire", "TTAdsMgr jniNativeOnAdsReady");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("taptapNativeOnAdsReady(" + adType + ");");
            }
        });
    }

    /**
     * Called from JavaScript. It moves to the UI thread before touching the instance, the same way
     * jniRemoveBanner and jniShowAds do.
     */
    public static void jniLoadAdsAgain(final int adType) {
        Log.i("hgknewsolitaire", "TTAdsMgr jniLoadAdsAgain");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdsMgr mgr = TTAdsMgr.getInstance();

                if(mgr != null){
                    mgr.loadAdsAgain(adType);
                }
            }
        });
    }

    public static void jniRemoveBanner() {
        Log.i("hgknewsolitaire", "TTAdsMgr jniRemoveBanner");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdsMgr mgr = TTAdsMgr.getInstance();

                if(mgr != null){
                    mgr.removeBanner();
                }
            }
        });
    }

    public static void jniShowAds(final int adType, final int adKey) {
        Log.i("hgknewsolitaire", "TTAdsMgr jniShowVideoAds");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdsMgr mgr = TTAdsMgr.getInstance();

                if(mgr != null){
                    mgr.showAds(adType, adKey);
                }
            }
        });
    }

    /**
     * Before initialization, only a banner request (3) is remembered, and interstitial or video
     * requests are dropped. Afterwards, 1 loads a full-screen ad and 2 loads a rewarded ad, while
     * any other value, including 3, is only logged.
     */
    public void loadAdsAgain(int baseAdType) {

        if(!mIsAdsInitialized){
            if(baseAdType == LOAD_ADS_TYPE_BANNER) {
                mIsNeedLoadBanner = true;
            }

            return;
        }

        switch(baseAdType) {
            case LOAD_ADS_TYPE_INTERSTITIAL:
                loadInterstitialAds();
                break;
            case LOAD_ADS_TYPE_VIDEO:
                loadRewardedAds();
                break;
            default:
                Log.e("hgknewsolitaire", "TTAdsMgr loadAdsAgain unknown baseAdType " + baseAdType);
                break;
        }
    }

    public void removeBanner() {
        if(!mIsAdsInitialized){
            return;
        }
    }

    // -------------------------------Banner----------------------------------------
    public void loadBanner() {
        Log.i("hgknewsolitaire", "TTAdsMgr loadBanner");
    }

    // -------------------------------Interstitial----------------------------------------
    public void loadInterstitialAds() {
        Log.i("hgknewsolitaire", "TTAdsMgr loadInterStitialAds");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TOUTIAO_FULLSCREEN_VIDEO_UNIT_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();

        mTTAdNative.loadFullScreenVideoAd(
                adSlot,
                mMyTTFullScreenVideoAdListener);
    }

    private class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            // The field is cleared before reloading so that showAds cannot show the closed ad
            // again. Then success (0) is reported for the stored type and key.
            mTTFullScreenVideo = null;
            loadInterstitialAds();
            jniNativeOnAdsFinish(mAdType, mAdKey, 0, "");
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }

    }

    private class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
            // The interaction listener is attached before JavaScript hears the ad is ready, so a
            // show that follows will report its close.
            mTTFullScreenVideo = ttFullScreenVideoAd;
            mTTFullScreenVideo.setFullScreenVideoAdInteractionListener(mMyTTFullScreenVideoAdInteractionListener);

            Log.i("hgknewsolitaire", "tt full screen video onAdLoaded");

            jniNativeOnAdsReady(AD_TOUTIAO_INTERSTITIAL);
        }

        @Override
        public void onFullScreenVideoCached() {

        }

    }

    /**
     * If the requested ad has not loaded, nothing is shown and no finish callback is sent. For
     * example, adType 15 with a ready ad shows the full-screen ad, and adType 5 shows the rewarded
     * one.
     */
    public void showAds(int adType, int adKey) {
        if(!mIsAdsInitialized){
            return;
        }

        mAdType = adType;
        mAdKey = adKey;

        switch (adType) {
            case AD_TOUTIAO_INTERSTITIAL: {
                if(mTTFullScreenVideo != null) {
                    mTTFullScreenVideo.showFullScreenVideoAd(mActivity);
                }
            } break;
            case AD_TOUTIAO_VIDEO: {
                if(mTTRewardedVideo != null){
                    mTTRewardedVideo.showRewardVideoAd(mActivity);
                }
            } break;
            default: {
                Log.e("hgknewsolitaire", "TTAdsMgr showVideoAds unknown adType " + adType);
            } break;
        }
    }

    // -------------------------------Video----------------------------------------
    public void loadRewardedAds() {
        Log.i("hgknewsolitaire", "TTAdsMgr loadRewardedAds");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TOUTIAO_REWARDED_VIDEO_UNIT_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("Reward") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("") //附加参数
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();

        //请求广告
        mTTAdNative.loadRewardVideoAd(
                adSlot,
                mMyTTRewardVideoAdListener);
    }

    private class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            // A close only clears the ad and reloads it. The finish report for a rewarded ad comes
            // from onRewardVerify, onVideoError or onSkippedVideo.
            mTTRewardedVideo = null;
            loadRewardedAds();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            // Reports success (0) whatever the value of rewardVerify.
            jniNativeOnAdsFinish(mAdType, mAdKey, 0, "");
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError() {
            // Playback errors report -1, and skips (below) report -2, so JavaScript can tell them
            // apart from success (0).
            jniNativeOnAdsFinish(mAdType, mAdKey, -1, "play failed");
        }

        @Override
        public void onSkippedVideo() {
            jniNativeOnAdsFinish(mAdType, mAdKey, -2, "play skipped");
        }
    }


    private class RewardVideoListener implements TTAdNative.RewardVideoAdListener {
        @Override
        public void onError(int code, String message) {
            // A failure is only logged. mTTRewardedVideo keeps its previous value, and JavaScript
            // is not notified.
            Log.i("hgknewsolitaire", "tt load rewarded video onError");
        }

        //视频资源缓存到本地后的回调
        @Override
        public void onRewardVideoCached() {
        }

        //视频广告的素材加载完毕的回调
        @Override
        public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
            // Keeps the ad for showAds and attaches the shared interaction listener, then reports
            // readiness with code 5.
            mTTRewardedVideo = ad;
            mTTRewardedVideo.setRewardAdInteractionListener(mMyTTRewardAdInteractionListener);

            Log.i("hgknewsolitaire", "tt rewarded video onAdLoaded");

            jniNativeOnAdsReady(AD_TOUTIAO_VIDEO);
        }
    }
}
