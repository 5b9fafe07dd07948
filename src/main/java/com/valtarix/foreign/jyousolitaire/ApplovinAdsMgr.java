/*
 * Connects the AppLovin MAX SDK to the Cocos2d-x activity. Native code asks for loads, shows and
 * banner removal through the static jni methods. Each of these posts to the Android UI thread and
 * calls the matching method on the singleton. Initialize must run first: its SDK callback creates
 * the rewarded and interstitial ads, starts loading both, and loads a banner if one was requested
 * earlier. The private listener classes turn SDK events into ready and finish reports, which are
 * posted to the GL thread and handed to the native methods along with the ad type and key stored
 * by the latest showAds call.
 */
package com.valtarix.foreign.jyousolitaire;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import org.cocos2dx.lua.AppActivity;

public class ApplovinAdsMgr {
    public static ApplovinAdsMgr instance = null;
    public AppActivity mActivity = null;
    /**
     * Ad type codes shared with native code. showAds accepts the video and interstitial codes, and
     * each listener sends its own code back when its ad finishes loading.
     */
    private final static int AD_APPLOVIN_VIDEO = 4;
    private final static int AD_APPLOVIN_INTERSTITIAL = 14;
    private final static int AD_APPLOVIN_BANNER = 22;

    private final static String APPLOVIN_REWARDED_VIDEO_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    private final static String APPLOVIN_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private final static String APPLOVIN_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";


    /**
     * Type and key from the latest showAds call. The listeners send these back with every finish
     * report, so a report carries whatever showAds stored last.
     */
    int mAdType = 0;
    int mAdKey = 0;

    /**
     * Set only inside the SDK initialization callback. Until then loadAdsAgain and showAds return
     * early, which keeps the load methods away from ad objects that are still null.
     */
    boolean mIsAdsInitialized = false;
    /**
     * Records a banner request that arrived before initialization, so the init callback can load
     * the banner once the SDK is ready.
     */
    boolean     mIsNeedLoadBanner = false;
    /**
     * Load request codes for loadAdsAgain, numbered apart from the ad type codes above. For
     * example, passing 4 to loadAdsAgain falls to the default branch and is only logged.
     */
    private static final int LOAD_ADS_TYPE_INTERSTITIAL = 1;
    private static final int LOAD_ADS_TYPE_VIDEO = 2;
    private static final int LOAD_ADS_TYPE_BANNER = 3;

    private MaxRewardedAd mApplovinRewardedVideo = null;
    RewardedVideoListener mMyApplovinRewardedVideoListener =  new RewardedVideoListener();
    private MaxInterstitialAd mApplovinInterstitial = null;
    InterstitialListener  mMyApplovinInterstitialListener = new InterstitialListener();

    private MaxAdView mApplovinBanner = null;
    BannerListener    mMyApplovinBannerListener  = new BannerListener();

    /**
     * Lazily creates the shared instance. It is synchronized so that concurrent first calls still
     * produce a single object.
     */
    public static synchronized ApplovinAdsMgr getInstance() {
        try {

            if (instance == null) {
                instance = new ApplovinAdsMgr();
            }

        } catch( Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    public void Initialize(final AppActivity activity){
        mActivity = activity;
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance( mActivity ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( mActivity, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration)
            {
                Log.i("hgksolitaire","Applovin Initialize succ");
                mIsAdsInitialized = true;

                // Each ad object gets its listener before its first load, so the result of that
                // load is reported.
                mApplovinRewardedVideo =  MaxRewardedAd.getInstance(APPLOVIN_REWARDED_VIDEO_UNIT_ID,  mActivity );
                mApplovinRewardedVideo.setListener(mMyApplovinRewardedVideoListener);
                loadRewardedAds();

                mApplovinInterstitial = new MaxInterstitialAd(APPLOVIN_INTERSTITIAL_UNIT_ID, mActivity);
                mApplovinInterstitial.setListener(mMyApplovinInterstitialListener);
                loadInterstitialAds();
                // Loads the banner only if loadAdsAgain asked for one while the SDK was still
                // starting; interstitial and video requests made in that window were dropped.
                if( mIsNeedLoadBanner ){
                    loadBanner();
                }
            }
        });
    }


    /**
     * Needs the rewarded ad created in Initialize's callback. It is called from there, from
     * loadAdsAgain after the initialized check, and from the rewarded listener after an ad closes
     * or fails to display.
     */
    public void loadRewardedAds(){

        Log.i("hgksolitaire","ApplovinAdsMgr loadRewardedAds");
        mApplovinRewardedVideo.loadAd();
    }

    public void loadInterstitialAds(){
        Log.i("hgksolitaire","ApplovinAdsMgr loadInterStitialAds");
        mApplovinInterstitial.loadAd();
    }

    public void loadBanner(){

        Log.i("hgksolitaire","ApplovinAdsMgr loadBanner");
        // Builds a new banner view on every call and adds it to the LinearLayout found by the id
        // activity_app; removeBanner is how the current view is taken down. Gravity is set after
        // loadAd has started.
        mApplovinBanner = new MaxAdView(APPLOVIN_BANNER_UNIT_ID, mActivity);
        mApplovinBanner.setListener(mMyApplovinBannerListener);
        mApplovinBanner.loadAd();
        mApplovinBanner.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        mApplovinBanner.setVerticalGravity(Gravity.BOTTOM);
        ((LinearLayout)(mActivity.findViewById(R.id.activity_app))).addView( mApplovinBanner );
    }

    /**
     * Posts the load request onto the UI thread, where the ad objects and views are touched.
     */
    public static void jniLoadAdsAgain( final int baseAdType ){
        Log.i("hgksolitaire","ApplovinAdsMgr jniLoadAdsAgain");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( getInstance() != null ) {
                    getInstance().loadAdsAgain(baseAdType);
                }
            }
        });
    }

    /**
     * Before initialization only a banner request survives, as a flag. After it, for example,
     * baseAdType 2 reloads the rewarded ad and 3 builds a new banner.
     */
    public void  loadAdsAgain( final int baseAdType ){
        if( !mIsAdsInitialized ){
            // banner is loaded once the SDK finishes initializing
            if( baseAdType == LOAD_ADS_TYPE_BANNER ){
                mIsNeedLoadBanner = true;
            }

            return;
        }
        switch (baseAdType){
            case LOAD_ADS_TYPE_INTERSTITIAL:
                this.loadInterstitialAds();
                break;
            case LOAD_ADS_TYPE_VIDEO:
                this.loadRewardedAds();
                break;
            case LOAD_ADS_TYPE_BANNER:
                this.loadBanner();
                break;
            default:
                Log.e("hgksolitaire","ApplovinAdsMgr loadAdsAgain unknown baseAdType " + baseAdType);
                break;
        }
    }

    /**
     * Posts the show request onto the UI thread, passing the type and key through unchanged.
     */
    public static void jniShowAds( final int adType ,final int adKey ){
        Log.i("hgksolitaire","ApplovinAdsMgr jniShowVideoAds");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( getInstance() != null ) {
                    getInstance().showAds(adType,adKey);
                }
            }
        });
    }
    /**
     * Stores the type and key even when the ad is not ready. In that case nothing is shown and no
     * listener fires, so this call produces no finish report. Before initialization the call is
     * ignored and the stored values stay as they were.
     */
    public void showAds(int adType ,int adKey ){
        if( !mIsAdsInitialized ){
            return;
        }
        mAdType =  adType;
        mAdKey  =  adKey;

        switch (adType){
            case AD_APPLOVIN_VIDEO:
                if (mApplovinRewardedVideo != null && mApplovinRewardedVideo.isReady() )
                {
                    mApplovinRewardedVideo.showAd();
                }
                break;
            case AD_APPLOVIN_INTERSTITIAL:
                if (mApplovinInterstitial != null && mApplovinInterstitial.isReady() )
                {
                    mApplovinInterstitial.showAd();
                }
                break;
            default:
                Log.e("hgksolitaire","ApplovinAdsMgr showVideoAds unknown adType " + adType);
                break;
        }
    }


    /**
     * Posts banner removal onto the UI thread, the same thread that added the view.
     */
    public static void jniRemoveBanner( ){
        Log.i("hgksolitaire","ApplovinAdsMgr jniRemoveBanner");
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( getInstance() != null ) {
                    getInstance().removeBanner();
                }
            }
        });
    }
    /**
     * Hides the current banner, takes it out of the layout, destroys it and drops the reference.
     * A later loadBanner builds a fresh one.
     */
    public void removeBanner( ){
        // The null check makes calls before any banner exists, or repeated calls, do nothing.
        if( mApplovinBanner != null ) {
            mApplovinBanner.setVisibility(View.GONE);
            ((LinearLayout)(mActivity.findViewById(R.id.activity_app))).removeView( mApplovinBanner );
            mApplovinBanner.destroy();
            mApplovinBanner = null;
        }
    }

    /**
     * Called from the listeners. It posts the ad type to native code on the GL thread.
     */
    public void jniNativeOnApplovinAdsReady(final int adType){
        Log.i("hgksolitaire","ApplovinAdsMgr jniNativeOnAdsReady");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnApplovinAdsReady( adType );
            }
        });
    }
    /**
     * The listeners below pass succ as 0 with msg "succ" for success, and -1 with "play failed"
     * when the rewarded ad fails to display.
     */
    public void jniNativeOnApplovinAdsFinish(final int adType,final int adKey,final int succ,final String msg){
        Log.i("hgksolitaire","ApplovinAdsMgr jniNativeOnAdsFinish");
        AppActivity.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnApplovinAdsFinish( adType,adKey,succ,msg );
            }
        });
    }
    public static native void nativeOnApplovinAdsReady(int adType);
    public static native void nativeOnApplovinAdsFinish(int adType,int adKey, int succ, String msg);

    /**
     * Rewarded events: a load reports ready, a reward reports success, a display failure reports
     * -1 and reloads, and closing reloads for the next show. A load failure is only logged.
     */
    private class  RewardedVideoListener implements MaxRewardedAdListener {
        @Override
        public void onAdLoaded( final MaxAd ad )
        {
            Log.i("hgksolitaire","applovin rewarded video onAdLoaded");
            jniNativeOnApplovinAdsReady(AD_APPLOVIN_VIDEO);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode )
        {
            Log.i("hgksolitaire","applovin rewarded video onAdLoadFailed");
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final int errorCode )
        {
            // Rewarded Video ad failed to display. We recommend loading the next ad
            Log.i("hgksolitaire","applovin rewarded video onAdDisplayFailed");
            jniNativeOnApplovinAdsFinish(mAdType, mAdKey, -1,"play failed");
            loadRewardedAds();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {}

        @Override
        public void onAdClicked(final MaxAd ad) {}

        @Override
        public void onAdHidden(final MaxAd ad)
        {
            loadRewardedAds();
            // rewarded ad is hidden. Pre-load the next ad
        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward )
        {
            // Rewarded ad was displayed and user should receive the reward
            Log.i("hgksolitaire","applovin rewarded video onUserRewarded");
            // Success is reported at reward time, not on close; the reload for the next show
            // happens later in onAdHidden.
            jniNativeOnApplovinAdsFinish(mAdType, mAdKey, 0,"succ");
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {}

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {}
    }

    /**
     * Interstitial events: a load reports ready, success is reported when the ad closes, and a
     * display failure only reloads, without sending a finish report.
     */
    private class  InterstitialListener implements MaxAdListener {
        @Override
        public void onAdLoaded( final MaxAd ad )
        {
            Log.i("hgksolitaire","applovin interstitial onAdLoaded");
            jniNativeOnApplovinAdsReady(AD_APPLOVIN_INTERSTITIAL);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode )
        {
            Log.i("hgksolitaire","applovin interstitial onAdLoadFailed");
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final int errorCode )
        {
            // interstitial ad failed to display. We recommend loading the next ad
            Log.i("hgksolitaire","applovin interstitial onAdDisplayFailed");
            loadInterstitialAds();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {}

        @Override
        public void onAdClicked(final MaxAd ad) {}

        @Override
        public void onAdHidden(final MaxAd ad)
        {
            // The finish report goes out before the reload starts, using the type and key from the
            // showAds call that opened this ad.
            jniNativeOnApplovinAdsFinish(mAdType, mAdKey, 0,"succ");
            loadInterstitialAds();
            // interstitial ad is hidden. Pre-load the next ad
        }

    }

    /**
     * Banner events only report readiness after a load. A load failure is logged, and every other
     * event is ignored.
     */
    private class  BannerListener implements MaxAdViewAdListener{
        @Override
        public void onAdLoaded( final MaxAd ad )
        {
            Log.i("hgksolkitaire","applovin banner onAdLoaded");
            jniNativeOnApplovinAdsReady(AD_APPLOVIN_BANNER);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode )
        {
            Log.i("hgksolkitaire","applovin banner onAdLoadFailed");
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final int errorCode ){}

        @Override
        public void onAdDisplayed(final MaxAd ad) {}

        @Override
        public void onAdClicked(final MaxAd ad) {}

        @Override
        public void onAdHidden(final MaxAd ad)
        {
        }

        @Override
        public void onAdCollapsed(final MaxAd ad) {}

        @Override
        public void onAdExpanded(final MaxAd ad) {}
    }
}
