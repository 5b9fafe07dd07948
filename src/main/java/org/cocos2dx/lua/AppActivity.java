/*
 * Connects a cocos2d-x game to Android services. Native game code calls the static jni* methods,
 * which mostly hop to the UI thread with runOnUiThread and then call instance methods. Results
 * flow back through jniNativeOn* wrappers, which post the native* callbacks onto the GL thread
 * with runOnGLThread. onCreate stores the static instance, then sets up Facebook sharing, billing,
 * Firebase analytics and messaging, the image helper, the cocos runtime, an extra layout and ads,
 * in that order. Shares, the notification token and the advertising id keep their state in fields
 * that the later callbacks and getters read back.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valtarix.foreign.jyousolitaire.AdvertisingIdClient;
import com.valtarix.foreign.jyousolitaire.ApplovinAdsMgr;
import com.valtarix.foreign.jyousolitaire.GoogleBillingMgr;
import com.valtarix.foreign.jyousolitaire.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity 
{
    /**
     * Ad unit identifiers. AdmobRewardedVideoId is passed to loadRewardedVideoAd and AdmobBannerId
     * is passed to loadBannerAd.
     */
    private static String AdmobAppId = "ca-app-pub-0000000000000000~0000000000";
    private static String AdmobRewardedVideoId = "ca-app-pub-0000000000000000/0000000001";
    private static String AdmobBannerId = "ca-app-pub-0000000000000000/0000000002";
    private static String AdmobInterstitialId = "ca-app-pub-0000000000000000/0000000003";

    private static final int THIRDPAY_GOOGLE_PLAY = 10001;
    private static final String UNITY_ADS_GAME_ID = "0000000";

    // ad type define
    private static final int AD_UNITY_VIDEO = 1;//unityads
    /**
     * Type codes sent to nativeOnAdsReady and nativeOnAdsFinish. Videos use 1 and 2, interstitials
     * 11 and 12, and the banner 21, so each kind of ad sits in its own range.
     */
    private static final int AD_ADMOB_VIDEO = 2;//admob
    
    private static final int AD_UNITY_INTERSTITIAL = 11;//unity
    private static final int AD_ADMOB_INTERSTITIAL = 12;//admob
    
    private static final int AD_ADMOB_BANNER = 21;    //admob
    
    /**
     * Request code for the system share chooser. onActivityResult tests it first, then 601 to 603,
     * and passes every other code to the Facebook callback manager. It must stay distinct from
     * PHOTOGRAPH, OPENPHOTO and PHOTOZOOM, or the wrong branch will handle the result.
     */
    private static final int REQUEST_SHARE = 30000;

    /*
     * Initializes the plugins, then the cocos runtime.
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static pointer is set before super.onCreate runs. This way getInstance() already
        // returns this activity during the base class setup and for every static jni* call that
        // follows.
        msPtr = this;
        super.setEnableVirtualButton(false);
        
        super.onCreate(savedInstanceState);
        // An instance that is not its task's root returns right after the base onCreate. It skips
        // the SDKs, RealInit, the layout and the ads, so fields such as mCallbackManager and
        // mShareDialog stay null for it, even though msPtr already points at it.
        if (!isTaskRoot()) {
            return;
        }

        Log.i("hgksolitaire", "java init begin");

        // 1. init fb sdk
        FacebookSdk.sdkInitialize(getApplicationContext());

        // This one callback manager is used by the share dialog registration below and by the
        // fallback branch of onActivityResult, which forwards Facebook's activity results to it.
        mCallbackManager = CallbackManager.Factory.create();

        mShareDialog = new ShareDialog(this);
        // Facebook outcomes map to the same status codes as the system share path: success is 0,
        // cancel is -1 with "cancel", and error is -2 with "failed". mShareType and mShareKey are
        // read when the callback fires, so it reports the values of the most recent share call.
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("hgksolitaire", "facebook share succ type " + mShareType + " key " + mShareKey);
                jniNativeOnShareResult(mShareType, mShareKey, 0, "");
            }

            @Override
            public void onCancel() {
                Log.i("hgksolitaire", "facebook share cancel type " + mShareType + " key " + mShareKey);
                jniNativeOnShareResult(mShareType, mShareKey, -1, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("hgksolitaire", "facebook share failed type " + mShareType + " key " + mShareKey);
                jniNativeOnShareResult(mShareType, mShareKey, -2, "failed");
            }
        });
        // 2. init googleplay service
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getContext()) != ConnectionResult.SUCCESS) {
            // This prompts the user to install or update Play services. The availability check in
            // step 4 runs right away, without waiting for this request, so if services were
            // missing at launch, Firebase stays uninitialised for this activity.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        }

        // 3. init inapp
        GoogleBillingMgr.getInstance().StartGoogleBillingClient();

        // 4. init firebase service
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.getContext()) == ConnectionResult.SUCCESS) {
            // The Firebase fields are assigned only in this branch. For that reason this flag
            // guards firebaseLogEvent, firebaseSetUserProperty, getNotificationToken,
            // requestNotificationToken and the teardown in onDestroy.
            mGooglePlayServiceAvailable = true;

            // 4.1 init crashlytics
            mFirebaseCrashlytics = Crashlytics.getInstance();

            // 4.2 init firebase analytics
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getContext());
            // Collection and FCM auto-init are switched on here, and onDestroy switches both off
            // again.
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            // 4.3 init firebase fcm
            mFirebaseMessaging = FirebaseMessaging.getInstance();
            mFirebaseMessaging.setAutoInitEnabled(true);
        }
        else {
            Log.e("hgksolitaire", "google play service not available");
        }

        // 5. imageagent init
        ImageAgent.getInstance().init(this);
        Log.i("hgksolitaire", "java init finish");

        // 6. init cocos
        super.RealInit();

        // 7. add view
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.acitiviy_app, null);
        // The inflated layout is added on top of the content that RealInit created, filling the
        // whole screen.
        addContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //8. init ads
        ApplovinAdsMgr.getInstance().Initialize(this);

        Log.i("hgksolitaire", "java realinit finish");
    }

    @Override
    public void onResume() {
        // Lifecycle calls are passed to the rewarded video ad before the base resume. The null
        // check skips this when no ad object exists.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i("hgksolitaire", "AppActivity onDestroy");
        // The ad is destroyed and its reference cleared before the base teardown, so a later
        // onResume or onPause cannot reach a destroyed ad.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
            mRewardedVideoAd = null;
        }
        super.onDestroy();

        // mFirebaseAnalytics and mFirebaseMessaging are non-null only when this flag is true.
        // Without this guard, these calls would throw a NullPointerException whenever services
        // were unavailable at launch.
        if (mGooglePlayServiceAvailable) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
            mFirebaseMessaging.setAutoInitEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("hgksolitaire", "AppActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Results are dispatched in this order: the system share chooser, then the camera or
        // gallery pick (601 and 602), then the crop (603), and finally everything else to
        // Facebook.
        if (requestCode == AppActivity.REQUEST_SHARE) {
            Log.i("hgksolitaire", "system share ReqCode " + requestCode + " result Code " + resultCode);

            // system share
            // don't known failed,cancel,succ
            // so expect failed and succ,
            // if can't judge
            // view it as cancel
            if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                if (System.currentTimeMillis() - mShareTime >= 3000) {
                    jniNativeOnShareResult(mShareType, mShareKey, 0, "");
                }
                else {
                    jniNativeOnShareResult(mShareType, mShareKey, -1, "cancel");
                }
            }
            else {
                jniNativeOnShareResult(mShareType, mShareKey, -2, "failed");
            }
        }
        else if (requestCode == PHOTOGRAPH || requestCode == OPENPHOTO) {
            // When the pick is cancelled or returns no intent, -4 is reported. Otherwise the
            // returned Uri goes to ImageAgent.startPhotoZoom.
            if(resultCode != RESULT_OK || data == null) {
                jniNativeOnImageSaved(-4, " cancel ","","");
                return ;
            }

            Uri uri = data.getData();
            ImageAgent.getInstance().startPhotoZoom(uri);

            Log.i("hgksolitaire", "ImageAgent onActivityResult requestCode == " + requestCode);
        }
        else if (requestCode == PHOTOZOOM) {
            Log.i("hgksolitaire", "ImageAgent onActivityResult requestCode == " + requestCode);

            // Status codes in this branch: 0 means the image file exists after saving, -1 means it
            // is missing, -2 means the intent had no extras, and -3 means the result was not OK or
            // no intent came back.
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped image arrives as a Bitmap parcelable under the "data" extra.
                    Bitmap bitmap = extras.getParcelable("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                    // Success is judged only by whether a file named IMAGE_NAME exists in the
                    // external cache directory after the save call below. The native side receives
                    // that name and this directory as separate arguments.
                    String path = getInstance().getApplication().getExternalCacheDir().getAbsolutePath();
                    File file = new File(path,IMAGE_NAME);

                    // This is ImageAgent's own bitMap2File, not the method of the same name in
                    // this class, which writes share.jpg.
                    ImageAgent.getInstance().bitMap2File(bitmap);
                    Log.i("hgksolitaire", " file 1    ");
                    if (file.exists()) {
                        Log.i("hgksolitaire", " file 2     exists");

                        jniNativeOnImageSaved(0, "onImageAgentResult", IMAGE_NAME, path);
                    }
                    else {
                        jniNativeOnImageSaved(-1, "onImageAgentResult  fail ", "", "");
                    }
                }
                else {
                    jniNativeOnImageSaved(-2, "save bitMapFile fail", "", "");
                }
            } else {
                jniNativeOnImageSaved(-3, "extras == null", "", "");
            }
        }
        else {
            Log.i("hgksolitaire", "facebook ReqCode " + requestCode);

            // facebook callbacks
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the last activity that ran onCreate, or null before any has.
     */
    public static AppActivity getInstance() {
        return AppActivity.msPtr;
    }

    /**
     * mFrameLayout is inherited from Cocos2dxActivity. Views added here sit above the game view.
     */
    public void addViewToFrameLayout(View view, ViewGroup.LayoutParams param)
    {
        mFrameLayout.addView(view, param);
    }

    /**
     * The static and instance setters write the same static field. mLangStr and mVersionStr
     * together build the share-image lookup paths in getShareImageFile.
     */
    public static void jniSetLangStr(String langStr) {
        mLangStr = langStr;
    }

    public void setLangStr(String langStr) {
        mLangStr = langStr;
    }

    /**
     * Holds the version segment of the updateRes path that getShareImageFile searches.
     */
    public static void jniSetApkVersion(String version) {
        mVersionStr = version;
    }

    public void setApkVersion(String version) {
        mVersionStr = version;
    }

    public static void jniHgkSolitaireLog(String content) {
        Log.i("hgksolitaire", "jniHgkSolitaireLog " + content);
    }

    /**
     * Returns the signature hash that the Facebook SDK computes for this app's package.
     */
    public static String jniGetApplicationSignature() {
        Log.i("hgksolitaire", "jniGetApplicationSignature");

        return FacebookSdk.getApplicationSignature(AppActivity.getInstance());
    }

    public static void jniJumpToStore() {
        Log.i("hgksolitaire", "static public long jniJumpToStore");

        try {
            String strAppId = AppActivity.getContext().getPackageName();
            // An empty package name returns without launching anything.
            if (TextUtils.isEmpty(AppActivity.getContext().getPackageName())) {
                return;
            }
            Intent intent =new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+strAppId));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(AppActivity.getContext().getPackageManager()) != null) {
                AppActivity.getContext().startActivity(intent);
            } else {
                intent.setPackage(null);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+strAppId));
                if (intent.resolveActivity(AppActivity.getContext().getPackageManager()) != null) {
                    AppActivity.getContext().startActivity(intent);
                } else
                    Log.e("hgksolitaire", "no market no browser jump err");
            }
        } catch (Exception e) {
            Log.e("hgksolitaire", "jump to google play error");
        }
    }

    /**
     * Instance version of jniJumpToStore. It resolves intents with this activity's package manager
     * but still starts them through the static getContext().
     */
    public void jumpToStore () {
        try {
            String strAppId = this.getPackageName();
            if (TextUtils.isEmpty(this.getPackageName())) {
                return;
            }
            Intent intent =new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+strAppId));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                AppActivity.getContext().startActivity(intent);
            } else {
                intent.setPackage(null);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+strAppId));
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    AppActivity.getContext().startActivity(intent);
                } else
                    Log.e("hgksolitaire", "no market no browser jump err");
            }
        } catch (Exception e) {
            Log.e("hgksolitaire", "jump to google play error");
        }
    }

    /**
     * Returns free space in KiB as an int: from external storage when it is mounted, otherwise
     * from the system root partition. The int cast holds values up to 2,147,483,647 KiB, about 2
     * TiB.
     */
    public static int jniGetAvailableStorage(){
        String path;
        long blockSize ;
        long totalBlocks;
        Log.i("hgksolitaire", "static public long jniGetAvailableStorage");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            path = Environment.getExternalStorageDirectory().getPath();
            StatFs stat = new StatFs(path);
            // Before API 18 only block counts exist, so bytes are computed as blocks times block
            // size. totalBlocks actually holds the available block count. Both values are long, so
            // the product cannot overflow before the division. For example, 1,000,000 blocks ×
            // 4096 bytes / 1024 gives 4,000,000 KiB.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = stat.getAvailableBlocks();
                blockSize = stat.getBlockSize();
                return (int)(totalBlocks * blockSize / 1024);
            }
            return (int)(stat.getAvailableBytes() / 1024);
        } else {
            path = Environment.getRootDirectory().getPath();
            StatFs stat = new StatFs(path);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = stat.getAvailableBlocks();
                blockSize = stat.getBlockSize();
                return (int)(totalBlocks * blockSize / 1024);
            }
            return (int)(stat.getAvailableBytes() / 1024);
        }
    }

    public static String jniGetLangCode(){
        Log.i("hgksolitaire", "static public String jniGetLangCode");
        // Language and country joined by a hyphen, such as "en-US". A locale without a country
        // yields "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, or "" if the lookup throws, since every exception is
     * swallowed.
     */
    public static String jniGetDeviceID() {
        Log.i("hgksolitaire", "static public String jniGetDeviceID");
        String androidID = "";
        try {
            androidID  = android.provider.Settings.Secure.getString(AppActivity.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (SecurityException exception) {
        } catch (Exception exception) {
        }

        return androidID;
    }

    public static String jniGetDeviceModel(){
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Same lookup as jniGetDeviceID without the log line, for callers that hold an instance.
     */
    public String getDeviceID(){
        String androidID = "";

        try {
            androidID  = android.provider.Settings.Secure.getString(AppActivity.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (SecurityException exception) {
        } catch (Exception exception) {
        }

        return androidID;
    }


    /**
     * Returns the Wi-Fi signal on a five-bucket scale from 0 to 4. It also returns 0 when Wi-Fi is
     * off or has no BSSID, so 0 cannot tell a weak signal from no connection.
     */
    public static int jniGetWifiSignalLevel(){
        Log.i("hgksolitaire", "static public int jniGetWifiSignalLevel");
        WifiManager wifiManager = (WifiManager) AppActivity.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED && wifiManager.getConnectionInfo().getBSSID() != null){
            return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(),5);
        } else {
            return 0;
        }
    }

    /**
     * Instance version of jniGetWifiSignalLevel, using this activity's application context.
     */
    public int GetWifiSignal() {
        Log.i("hgksolitaire", "GetWifiSignal");

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED && wifiManager.getConnectionInfo().getBSSID() != null) {
            return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(),5);
        }
        else {
            return 0;
        }
    }

    /**
     * Posts to the GL thread so the native handler runs on the game's own thread rather than on
     * the UI thread or an SDK callback thread.
     */
    public void jniNativeOnThirdLoginResult(final int thirdpartyPlattype, final int status, final String token, final String userid, final String data) {
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnThirdLoginResult(thirdpartyPlattype, status, token, userid, data);
            }
        });
    }

    public static native void nativeOnThirdLoginResult(final int thirdpartyPlattype, final int status, final String token, final String userid, final String data);

    public static void jniThirdLogin(final int logintype) {
    }

    /**
     * Called from native code, this moves to the UI thread because sharing starts activities and
     * dialogs. getInstance() must be non-null when it is called.
     */
    public static void jniShareWithImageText(final int type, final int key, final String title, final String text, final String description, final String url) {
        Log.i("hgksolitaire", "jniShareWithImageText");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getInstance().shareWithImageText(type, key, title, text, description, url);
            }
        });
    }

    /**
     * elements is an array of key=value strings, one per overlay. Each is parsed by
     * parseExtraDataStr inside shareWithSnapshot.
     */
    public static void jniShareWithSnapshot(final int type, final int key, final String oriFile, final int width, final int height, final String[] elements) {
        Log.i("hgksolitaire", "jniShareWithSnapshot");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.getInstance().shareWithSnapshot(type, key, oriFile, width, height, elements);
            }
        });
    }

    public void shareWithImageText(final int type, final int key, String title, String text, String description, String url) {
        mShareType = type;
        mShareKey = key;

        switch (type) {
            case 1: {
                // system share
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text + url);

                // This timestamp is the start point for the 3000 ms success rule in
                // onActivityResult.
                mShareTime = System.currentTimeMillis();
                startActivityForResult(Intent.createChooser(shareIntent, "Share to"), REQUEST_SHARE);
            }
            break;

            case 2: {
                // facebook share
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                    if (content != null) {
                        mShareDialog.show(content);
                    } else {
                        Log.e("hgksolitaire", "facebook share link intant is null");
                    }
                }
            }
            break;
        }
    }

    /**
     * The pipeline runs in four steps: read the file at path, scale it to width by height, draw
     * each element on top in array order, then send the result to the system chooser (type 1) or
     * Facebook (type 2).
     */
    public void shareWithSnapshot(int type, int key, String path, int width, int height, String[] elements) {
        Log.i("hgksolitaire", "w " + width + " h " + height + " file is " + path);

        mShareType = type;
        mShareKey = key;
        InputStream input = null;

        // get file inputstream
        if (isFileExistInWritablePath(path)) {
            try {
                input = new FileInputStream(path);
            }
            catch(FileNotFoundException e) {
                Log.e("hgksolitaire", "shareWithSnapshot exception " + path);
            }
        }
        if (input == null) {
            Log.e("hgksolitaire", "shareWithSnapshot can't find image " + path);
            return;
        }

        // get ori bitmap
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each axis is scaled on its own, so a mismatched aspect ratio stretches the image. For
        // example, a 1080×1920 source with width 540 and height 960 gives 0.5 on both axes, and a
        // target of 540×540 gives 0.5 and about 0.28.
        float scalewidth = ((float) width) / bitmap.getWidth();
        float scaleheight = ((float) height) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scalewidth, scaleheight);
        // Returns a new bitmap at the scaled size; filter=true smooths the resampling.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // draw elements
        Log.i("hgksolitaire", "extraData len " + elements.length);
        // Each entry looks like "type=text,text=Hi,x=100,y=50". Entries without a type, and
        // entries of unknown type, are logged and skipped. Every draw returns a fresh copy, which
        // replaces bitmap, so later elements are drawn over earlier ones.
        for(int i = 0; i< elements.length ; i++) {
            Map<String, String> elementMap = parseExtraDataStr(elements[i]);
            if (elementMap.get("type") == null) {
                Log.e("hgksolitaire", "shareWithSnapShot " + i + " have no type");
                continue;
            }
            String elementType = elementMap.get("type");
            if ( elementType.equals("pic") ) {
                if (elementMap.get("pic") == null) {
                    Log.e("hgksolitaire", "shareWithSnapShot " + i + " have no pic");
                    continue;
                }
                String picFile = elementMap.get("pic");
                // Missing x, y, width or height default to 0. The destination rectangle runs from
                // (x, y) to (x+width, y+height); for example, x=10, y=20, width=100, height=50
                // gives (10,20)–(110,70). A zero width or height gives an empty rectangle.
                float left = 0;
                if (elementMap.get("x") != null) {
                    left = Float.parseFloat(elementMap.get("x"));
                }
                float top = 0;
                if (elementMap.get("y") != null) {
                    top = Float.parseFloat(elementMap.get("y"));
                }
                float elementWidth = 0;
                if (elementMap.get("width") != null) {
                    elementWidth = Float.parseFloat(elementMap.get("width"));
                }
                float elementHeight = 0;
                if (elementMap.get("height") != null) {
                    elementHeight = Float.parseFloat(elementMap.get("height"));
                }
                RectF destRect = new RectF(left, top, left + elementWidth, top + elementHeight);
                // picFile is a bare file name, resolved through getShareImageFile's search order.
                bitmap = drawImageToBitmap(bitmap, picFile, destRect);
            }
            else if ( elementType.equals("text") ) {
                if (elementMap.get("text") == null) {
                    Log.e("hgksolitaire", "shareWithSnapShot " + i + " have no text");
                    continue;
                }
                String text = elementMap.get("text");

                // Defaults: font size 20, opaque black text (0,0,0,255), shadow off, shadow width
                // 2, and an opaque grey shadow (180,180,180,255).
                float fontSize = 20;
                if (elementMap.get("fontSize") != null) {
                    fontSize = Float.parseFloat(elementMap.get("fontSize"));
                }

                float left = 0;
                if (elementMap.get("x") != null) {
                    left = Float.parseFloat(elementMap.get("x"));
                }
                float top = 0;
                if (elementMap.get("y") != null) {
                    top = Float.parseFloat(elementMap.get("y"));
                }

                float elementWidth = 0;
                if (elementMap.get("width") != null) {
                    elementWidth = Float.parseFloat(elementMap.get("width"));
                }
                float elementHeight = 0;
                if (elementMap.get("height") != null) {
                    elementHeight = Float.parseFloat(elementMap.get("height"));
                }

                // font color
                int textR = 0;
                if (elementMap.get("textR") != null) {
                    textR = Integer.parseInt(elementMap.get("textR"));
                }
                int textG = 0;
                if (elementMap.get("textG") != null) {
                    textG = Integer.parseInt(elementMap.get("textG"));
                }
                int textB = 0;
                if (elementMap.get("textB") != null) {
                    textB = Integer.parseInt(elementMap.get("textB"));
                }
                int textA = 255;
                if (elementMap.get("textA") != null) {
                    textA = Integer.parseInt(elementMap.get("textA"));
                }
                // Channel values are used as given. Color.argb(255, 0, 0, 0) yields 0xFF000000.
                int textColor = Color.argb(textA, textR, textG, textB);

                // text shadow
                int enableShadow = 0;
                if (elementMap.get("enableShadow") != null) {
                    enableShadow = Integer.parseInt(elementMap.get("enableShadow"));
                }
                float shadowWidth = 2;
                if (elementMap.get("shadowWidth") != null) {
                    shadowWidth = Float.parseFloat(elementMap.get("shadowWidth"));
                }
                int shadowR = 180;
                if (elementMap.get("shadowR") != null) {
                    shadowR = Integer.parseInt(elementMap.get("shadowR"));
                }
                int shadowG = 180;
                if (elementMap.get("shadowG") != null) {
                    shadowG = Integer.parseInt(elementMap.get("shadowG"));
                }
                int shadowB = 180;
                if (elementMap.get("shadowB") != null) {
                    shadowB = Integer.parseInt(elementMap.get("shadowB"));
                }
                int shadowA = 255;
                if (elementMap.get("shadowA") != null) {
                    shadowA = Integer.parseInt(elementMap.get("shadowA"));
                }
                int shadowColor = Color.argb(shadowA, shadowR, shadowG, shadowB);

                // width and height only help build the rectangle; drawTextToBitmap uses just its
                // left and top.
                RectF destRect = new RectF(left, top, left + elementWidth, top + elementHeight);
                Log.i("hgksolitaire", "left " + destRect.left + " top " + destRect.top);
                bitmap = drawTextToBitmap(bitmap, text, fontSize, textColor, enableShadow, shadowWidth, shadowColor, destRect);
            }
            else {
                Log.e("hgksolitaire", "shareWithSnapShot " + i + " type is " + elementType);
            }
        }

        // Only types 1 and 2 share anything. Other types still overwrite mShareType and mShareKey
        // but report nothing.
        switch (type) {
            case 1: {
                // system share
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");

                // bitMap2File recycles the bitmap, so it must not be used after this line. Only
                // the Facebook branch below needs it intact, and that branch does not run for
                // type 1.
                File imagefile = bitMap2File(bitmap);
                // The FileProvider authority is the package name plus ".provider", and it must
                // match a provider declared in the manifest whose paths cover the external cache
                // directory.
                Uri uri = FileProvider.getUriForFile(AppActivity.getContext(), getApplicationContext().getPackageName() + ".provider", imagefile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // This grant lets the receiving app read the content Uri without storage
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                mShareTime = System.currentTimeMillis();
                startActivityForResult(Intent.createChooser(shareIntent, "Share to"), REQUEST_SHARE);
            }
            break;

            case 2: {
                // facebook share dialog
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    // Facebook receives the in-memory bitmap directly, so no file is written on
                    // this path.
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    if (content != null) {
                        mShareDialog.show(content);
                    } else {
                        Log.e("hgksolitaire", "facebook share photo intant is null");
                    }
                }
            }
            break;
        }
    }

    /**
     * Removes every space, including spaces inside values ("text=Hi there" becomes "Hithere"),
     * splits on commas, then splits each pair on "=". Each pair must contain "=", and values
     * cannot contain commas or "=". A repeated key keeps its last value. For example, "type=pic,
     * pic=a.png,x=5" gives {type=pic, pic=a.png, x=5}.
     */
    public Map<String, String> parseExtraDataStr(String str) {
        str = str.replaceAll(" ", "");
        Map<String, String> elementMap = new HashMap<String, String>();
        String[] kvArray = str.split(",");
        for (int i = 0; i < kvArray.length; i++) {
            String[] kv = kvArray[i].split("=");
            elementMap.put(kv[0], kv[1]);
        }
        return elementMap;
    }

    /**
     * Searches four places and returns the first that exists and opens: the downloaded files for
     * the current language, the downloaded common files, the bundled assets for the language, then
     * the bundled common assets. It returns null when none work, and the caller must close the
     * stream it gets.
     */
    public InputStream getShareImageFile(String fileName) {
        String writablePathFile = Cocos2dxHelper.getCocos2dxWritablePath() + "/updateRes/" + mVersionStr + "/res/" + mLangStr + "/ui/share/" + fileName;
        if (isFileExistInWritablePath(writablePathFile)) {
            try {
                return new FileInputStream(writablePathFile);
            } catch (FileNotFoundException e) {
                Log.e("hgksolitaire", "getShareImageFile get failed 1 " + writablePathFile);
            }
        }

        String writablePathCommonFile = Cocos2dxHelper.getCocos2dxWritablePath() + "/updateRes/" + mVersionStr + "/res/common/ui/share/" + fileName;
        if (isFileExistInWritablePath(writablePathCommonFile)) {
            try {
                return new FileInputStream(writablePathCommonFile);
            } catch (FileNotFoundException e) {
                Log.e("hgksolitaire", "getShareImageFile get failed 2 " + writablePathCommonFile);
            }
        }

        String assetsFile = "res/" + mLangStr + "/ui/share/" + fileName;
        if (isFileExistInAssetsPath(assetsFile)) {
            try {
                return getResources().getAssets().open(assetsFile);
            } catch (IOException e) {
                Log.e("hgksolitaire", "getShareImageFile get failed 3 " + assetsFile);
            }
        }

        String assetsCommonFile = "res/common/ui/share/" + fileName;
        if (isFileExistInAssetsPath(assetsCommonFile)) {
            try {
                return getResources().getAssets().open(assetsCommonFile);
            } catch (IOException e) {
                Log.e("hgksolitaire", "getShareImageFile get failed 4 " + assetsCommonFile);
            }
        }

        return null;
    }

    /**
     * Any full path works here, since only File.exists is checked; a directory also counts as
     * existing.
     */
    public boolean isFileExistInWritablePath(String fileName) {
        File file = new File(fileName);
        if ( file.exists()) {
            Log.i("hgksolitaire", "isFileExistInWritablePath file exist " + fileName);
            return true;
        }
        else {
            Log.i("hgksolitaire", "isFileExistInWritablePath file not exist " + fileName);
            return false;
        }
    }

    /**
     * AssetManager has no exists call, so the path is walked one segment at a time. For
     * "res/en/ui/share/a.png", list("") must contain "res", list("res") must contain "en", and so
     * on, until list("res/en/ui/share") contains "a.png". Only then does i reach 5, the segment
     * count, and the method returns true. Collapsing "//" first prevents empty segments, which
     * could never match a listed name.
     */
    public boolean isFileExistInAssetsPath(String fileName) {
        fileName = fileName.replaceAll("//", "/");
        String[] pathArray = fileName.split("/");
        AssetManager assets = getAssets();
        String[] names = null;
        String assetsPath = "";
        int i = 0;
        try {
            // walk the path one level at a time through the asset listings
            for (; i < pathArray.length; i++) {
                names = assets.list(assetsPath);
                int j = 0;
                for (; j < names.length; j++) {
                    if (names[j].equals(pathArray[i])) {
                        if (assetsPath.equals("")) {
                            assetsPath += pathArray[i];
                        }
                        else {
                            assetsPath += "/" + pathArray[i];
                        }
                        break;
                    }
                }
                // j equal to names.length means no entry matched this segment, so i stays below
                // the segment count and the result is false.
                if ( j == names.length) {
                    break;
                }
            }
            if (i == pathArray.length) {
                Log.i("hgksolitaire", "isFileExistInAssetsPath file exist " + fileName);
                return true;
            }
        }
        catch (IOException e) {
            Log.i("hgksolitaire", "isFileExistInAssetsPath exception file not exist " + fileName);
            e.printStackTrace();
        }
        Log.i("hgksolitaire", "isFileExistInAssetsPath file not exist " + fileName);
        return false;
    }

    /**
     * Copies the bitmap into a mutable one, using ARGB_8888 when the source has no config, and
     * draws the whole picture stretched into destRect. If the picture cannot be found, the
     * unmodified copy is returned. The input bitmap is neither changed nor recycled.
     */
    public Bitmap drawImageToBitmap(Bitmap bitmap, String fileName, RectF destRect) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if(bitmapConfig == null){
            bitmapConfig= Bitmap.Config.ARGB_8888;
        }

        Bitmap cutBitmap = bitmap.copy(bitmapConfig, true);
        InputStream input = getShareImageFile(fileName);
        if (input == null) {
            Log.e("hgksolitaire", "drawImageToBitmap can't find image " + fileName);
            return cutBitmap;
        }

        Bitmap imageBitmap = BitmapFactory.decodeStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Canvas canvas = new Canvas(cutBitmap);
        // A null source rectangle means the full picture; destRect is in pixels of the scaled
        // snapshot.
        canvas.drawBitmap(imageBitmap, null, destRect, null);
        return cutBitmap;
    }

    /**
     * Because of Align.CENTER, destRect.left is the horizontal centre of the text, and
     * destRect.top is its baseline, not its top edge. For example, "Hi" at x=100, y=50 is centred
     * on 100, with the glyphs sitting mostly above y=50.
     */
    public Bitmap drawTextToBitmap(Bitmap bitmap, String text, float textSize, int color, int enableShadow, float shadowWidth, int shadowColor, RectF destRect) {
        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // set default bitmap config if none
        if(bitmapConfig == null){
            bitmapConfig= Bitmap.Config.ARGB_8888;
        }

        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);

        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // text align
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setDither(true);
        paint.setFilterBitmap(true);

        paint.setTextSize(textSize);

        // text color
        paint.setColor(color);

        if (enableShadow != 0) {
            // The shadow's blur radius and both offsets all equal shadowWidth. With the default 2,
            // the shadow is blurred by 2 and shifted 2 px right and 2 px down.
            paint.setShadowLayer(shadowWidth, shadowWidth, shadowWidth, shadowColor);
        }

        // draw text at the rect's left/top
        canvas.drawText(text, destRect.left, destRect.top, paint);

        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to share.jpg in the external cache, deleting any
     * earlier file first. The same name is reused, so each share overwrites the last. The File is
     * returned even when writing failed.
     */
    public File bitMap2File(Bitmap bitmap) {
        String path = getApplication().getExternalCacheDir().getAbsolutePath();
        File image = new File(path,"share.jpg");
        Log.i("hgksolitaire", image.getAbsolutePath());

        if (image.exists()) {
            image.delete();
        }
        try {
            try {
                FileOutputStream out = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // recycle is reached only when writing succeeded, so after an exception the bitmap
                // is still usable.
                bitmap.recycle();
            } catch (FileNotFoundException e) {
                Log.i("hgksolitaire", e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.i("hgksolitaire", e.getMessage());
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        Log.i("hgksolitaire", "bitMap2File 3");
        return image;
    }

    /**
     * Status values from the callers: 0 is success, -1 is cancel, -2 is failed. data carries the
     * matching text.
     */
    public void jniNativeOnShareResult(final int type, final int key, final int status, final String data) {
        Log.i("hgksolitaire", "jniNativeOnShareResult");

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnShareResult(type, key, status, data);
            }
        });
    }

    public static native void nativeOnShareResult(final int type, final int key, final int status, final String data);

    /**
     * paraMapStr uses the same comma-separated key=value format that firebaseLogEvent parses.
     */
    public static void jniFirebaseLogEvent(final String eventName, final String paraMapStr) {
        Log.i("hgksolitaire", "jniFirebaseLogEvent");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().firebaseLogEvent(eventName, paraMapStr);
                }
            }
        });
    }

    public static void jniFirebaseSetUserProperty(final String key, final String value) {
        Log.i("hgksolitaire", "jniFirebaseSetUserProperty");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().firebaseSetUserProperty(key, value);
                }
            }
        });
    }

    /**
     * Spaces are removed, the string is split on commas, and each pair with exactly one "="
     * becomes a string parameter; other pairs are dropped. For example, "level=3, mode=easy,bad"
     * gives {level="3", mode="easy"}. A string with no valid pairs still logs the event, with an
     * empty bundle.
     */
    public void firebaseLogEvent(String eventName, String paraMapStr) {
        if (!mGooglePlayServiceAvailable) {
            Log.e("hgksolitaire", "firebaseLogEvent service is not available");
            return;
        }

        Log.i("hgksolitaire", "paraMapStr is " + paraMapStr);

        paraMapStr = paraMapStr.replaceAll(" ", "");

        if (mFirebaseAnalytics == null) {
            return;
        }

        Bundle paraMap = new Bundle();

        String[] kvArray = paraMapStr.split(",");

        for (int i = 0; i < kvArray.length; i++) {
            String[] kv = kvArray[i].split("=");
            if ( kv.length == 2 ) {
                paraMap.putString(kv[0], kv[1]);
            }
        }

        mFirebaseAnalytics.logEvent(eventName, paraMap);
    }

    public void firebaseSetUserProperty(String key, String value) {
        if (!mGooglePlayServiceAvailable) {
            Log.e("hgksolitaire", "firebaseSetUserProperty service is not available");
            return;
        }

        Log.i("hgksolitaire", "user key is " + key + " value " + value);

        if (mFirebaseAnalytics == null) {
            return;
        }

        // The key "userid" sets the Firebase user id instead of a user property.
        if ("userid".equals(key)) {
            mFirebaseAnalytics.setUserId(value);
        }
        else {
            mFirebaseAnalytics.setUserProperty(key, value);
        }
    }

    public static String jniGetNotificationToken() {
        Log.i("hgksolitaire", "jniGetNotificationToken");

        if (AppActivity.getInstance() != null) {
            return AppActivity.getInstance().getNotificationToken();
        }

        return "";
    }

    /**
     * Returns the cached mNewToken, which requestNotificationToken or
     * jniNativeOnUpdateNotificationToken fills in. It is "" until then, and whenever services are
     * unavailable.
     */
    public String getNotificationToken() {
        if (!mGooglePlayServiceAvailable) {
            Log.e("hgksolitaire", "getNotificationToken service is not available");
            return "";
        }

        Log.i("hgksolitaire", "getNotificationToken");

        if (mNewToken != null && !mNewToken.equals("")) {
            return mNewToken;
        }

        return "";
    }

    public static void jniRequestNotificationToken() {
        Log.i("hgksolitaire", "jniRequestNotificationToken");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().requestNotificationToken();
                }
            }
        });
    }

    /**
     * Sets mLuaGetToken so that later token updates are forwarded to native code, then starts an
     * asynchronous fetch. The return value is always ""; the actual token arrives through
     * nativeOnUpdateNotificationToken once the task completes. A failed task is only logged.
     */
    public String requestNotificationToken() {
        if (!mGooglePlayServiceAvailable) {
            Log.e("hgksolitaire", "requestNotificationToken service is not available");
            return "";
        }

        Log.i("hgksolitaire", "requestNotificationToken");

        mLuaGetToken = true;

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e("hgksolitaire", "requestNotificationToken failed", task.getException());
                            return;
                        }

                        mNewToken = task.getResult().getToken();

                        jniNativeOnUpdateNotificationToken(mNewToken);
                    }
                });

        return "";
    }

    /**
     * The token is always cached, but it is forwarded only after requestNotificationToken has set
     * mLuaGetToken. The runnable reads mNewToken when it runs, so if a newer token has been cached
     * by then, the newer one is sent.
     */
    public void jniNativeOnUpdateNotificationToken(final String token) {
        Log.i("hgksolitaire", "jniNativeOnUpdateNotificationToken");

        mNewToken = token;

        if (mLuaGetToken) {
            this.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeOnUpdateNotificationToken(mNewToken);
                }
            });
        }
    }

    public static native void nativeOnUpdateNotificationToken(String token);

    /**
     * Computes the MD5 of the text's bytes in the platform default charset, written as lowercase
     * hex with each byte padded to two digits, and returns characters 8 to 23. For example, the
     * digest 00112233445566778899aabbccddeeff yields "445566778899aabb".
     */
    public static String toMD5(String text) throws NoSuchAlgorithmException {
        //获取摘要器 MessageDigest
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        //通过摘要器对字符串的二进制字节数组进行hash计算
        byte[] digest = messageDigest.digest(text.getBytes());

        StringBuilder sb=new StringBuilder();
        for (int i=0;i<digest.length;i++)
        {
            //循环每个字符 将计算结果转化为正整数;
            int digestInt = digest[i] & 0xff;
            //将10进制转化为较短的16进制
            String hexString = Integer.toHexString(digestInt);
            //转化结果如果是个位数会省略0,因此判断并补0
            if (hexString.length() < 2) {
                sb.append(0);
            }
            //将循环结果添加到缓冲区
            sb.append(hexString);
        }
        String result = sb.toString().substring(8,24);
        //返回中间16位结果
        return result;
    }

    public static String jniGetAndroidIdMd5() {

        // Only NoSuchAlgorithmException is caught, and in that case the result is "".
        String androidId = android.provider.Settings.Secure.getString(
                AppActivity.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        String androidIdMd5 = "";

        try {
            androidIdMd5 = toMD5(androidId);
        } catch (NoSuchAlgorithmException e) {
            String msg = e.getMessage();
            Log.e("hgktexas", "jniGetAndroidIdMd5 tomd5 exception " + msg);
        }

        return androidIdMd5;
    }

    /**
     * Unlike most jni entry points, this one does not hop to the UI thread, because
     * requestGoogleAdid starts its own worker thread.
     */
    public static void jniRequestGoogleAdid() {
        Log.i("hgktexas", "jniRequestGoogleAdid");

        if (AppActivity.getInstance() != null) {
            AppActivity.getInstance().requestGoogleAdid();
        }
    }

    public void requestGoogleAdid() {
        Log.i("hgktexas", "requestGoogleAdid");

        // Runs off the UI thread on a new single-thread executor for each call, shut down once its
        // task is done. Any failure reports "" but still marks the lookup as finished.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String myAdId = AdvertisingIdClient.getGoogleAdId(AppActivity.this.getApplicationContext());
                    // This runs on the executor thread, so jniNativeOnUpdateGoogleAdid writes its
                    // fields there before posting to the GL thread.
                    jniNativeOnUpdateGoogleAdid(myAdId);
                } catch(Exception e) {
                    e.printStackTrace();
                    jniNativeOnUpdateGoogleAdid("");
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Returns the cached id: "" until the lookup finishes, and "" if it failed. Poll
     * jniGetIsGoogleAdidFinish to tell these cases apart.
     */
    public static String jniGetGoogleAdid() {
        Log.i("hgktexas", "jniGetGoogleAdid");

        if (AppActivity.getInstance() != null) {
            return AppActivity.getInstance().getGoogleAdid();
        }

        return "";
    }

    public static int jniGetIsGoogleAdidFinish() {
        return AppActivity.getInstance().getIsGoogleAdidFinish();
    }

    /**
     * Returns 1 once jniNativeOnUpdateGoogleAdid has run, whether the lookup succeeded or failed,
     * and 0 before that.
     */
    public int getIsGoogleAdidFinish() {
        return mIsGetGoogleAdidFinish ? 1 : 0;
    }

    public String getGoogleAdid() {
        Log.i("hgktexas", "getNotificationToken");

        mLuaGetGoogleAdid = true;

        return mGoogleAdid;
    }

    /**
     * The result and the finished flag are set before posting, so native code polling the getters
     * sees them even before the GL callback runs.
     */
    public void jniNativeOnUpdateGoogleAdid(final String data) {
        Log.i("hgktexas", "jniNativeOnUpdateGoogleAdid");

        mGoogleAdid = data;
        mIsGetGoogleAdidFinish = true;

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnUpdateGoogleAdid(mGoogleAdid);
            }
        });
    }

    public static native void nativeOnUpdateGoogleAdid(String data);

    /**
     * Called from native code; the loadAdsAgain instance method runs on the UI thread.
     */
    public static void jniLoadAdsAgain(final int type) {
        Log.i("hgksolitaire", "jniLoadAdsAgain");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().loadAdsAgain(type);
                }
            }
        });
    }

    public static void jniRemoveBanner() {
        Log.i("hgksolitaire", "jniRemoveBanner");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().removeBanner();
                }
            }
        });
    }

    public static void jniShowAds(final int type, final int key) {
        Log.i("hgksolitaire", "jniShowAds");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().showAds(type, key);
                }
            }
        });
    }

    /**
     * type is one of the AD_* codes and is passed through to native code on the GL thread.
     */
    public void jniNativeOnAdsReady(final int type) {
        Log.i("hgksolitaire", "jniNativeOnAdsReady");

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnAdsReady(type);
            }
        });
    }

    public static native void nativeOnAdsReady(final int type);

    /**
     * result is 0 in every listener call shown; key comes from getAdKey at the time the event
     * fires.
     */
    public void jniNativeOnAdsFinish(final int type, final int key, final int result, final String msg) {
        Log.i("hgksolitaire", "jniNativeOnAdsFinish");

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnAdsFinish(type, key, result, msg);
            }
        });
    }

    public static native void nativeOnAdsFinish(final int type, final int key, final int result, final String msg);

    public void loadAdsAgain(int type) {
    }

    public void showAds(int type, int key) {
    }

    /**
     * Requests a new rewarded video. onRewardedVideoAdClosed calls this, so a fresh ad is loaded
     * after each one is closed.
     */
    public void loadRewardedVideoAd() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.loadAd(AdmobRewardedVideoId, new AdRequest.Builder().build());
        }
    }

    public void loadInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * A successful load reports ready for AD_ADMOB_VIDEO, a reward reports finish with result 0,
     * and a close requests a new ad. A close without a reward sends nothing to native code, and
     * load failures are only logged.
     */
    private class RewardedVideoListener implements RewardedVideoAdListener{
        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.i("hgksolitaire", "onRewarded admob play succ");
            AppActivity.getInstance().jniNativeOnAdsFinish(AD_ADMOB_VIDEO, AppActivity.getInstance().getAdKey(), 0, "");
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.i("hgksolitaire", "onRewardedVideoAdLeftApplication admob ???");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i("hgksolitaire", "onRewardedVideoAdClosed admob closed");
            AppActivity.getInstance().loadRewardedVideoAd();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log.e("hgksolitaire", "onRewardedVideoAdFailedToLoad admob laod failed " + errorCode);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i("hgksolitaire", "onRewardedVideoAdLoaded admob load succ");
            AppActivity.getInstance().jniNativeOnAdsReady(AD_ADMOB_VIDEO);
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    }

    /**
     * A successful load reports ready for AD_ADMOB_INTERSTITIAL. On close, a new ad is requested
     * first and then finish is reported with result 0. Load failures are only logged.
     */
    private class InterstitialListener extends AdListener{
        @Override
        public void onAdLoaded() {
            Log.i("hgksolitaire", "onAdLoaded admob interstitial load succ");
            AppActivity.getInstance().jniNativeOnAdsReady(AD_ADMOB_INTERSTITIAL);

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("hgksolitaire", "onAdFailedToLoad admob interstitial load failed " + errorCode);
        }

        @Override
        public void onAdLeftApplication()
        {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
            Log.i("hgksolitaire", "onRewardedVideoAdClosed admob interstitial closed");
            AppActivity.getInstance().loadInterstitialAd();
            AppActivity.getInstance().jniNativeOnAdsFinish(AD_ADMOB_INTERSTITIAL, AppActivity.getInstance().getAdKey(), 0, "");
        }
    }

    /**
     * Only onAdLoaded reaches native code, reporting AD_ADMOB_BANNER; every other event is just
     * logged.
     */
    private class BannerListener extends AdListener {
        @Override
        public void onAdLoaded() {
            Log.i("hgksolkitaire", "MyAdmobBannerAddListener onAdLoaded");
            AppActivity.getInstance().jniNativeOnAdsReady(AD_ADMOB_BANNER);
        }

        @Override
        public void onAdFailedToLoad(int code) {
            Log.i("hgksolkitaire", "MyAdmobBannerAddListener onAdFailedToLoad" + code);
        }

        @Override
        public void onAdOpened() {
            Log.i("hgksolkitaire", "MyAdmobBannerAddListener onAdOpened");
        }

        @Override
        public void onAdClicked() {
            Log.i("hgksolkitaire", "MyAdmobBannerAddListener onAdClicked");
        }

        @Override
        public void onAdLeftApplication() {
            Log.i("hgksolkitaire", "MyAdmobBannerAddListener onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.i("hgksolkitaire", "MyAdmobBannerAddListener onAdClosed");
        }
    }

    /**
     * Builds a new AdView and wrapper on every call, pinned bottom centre over the game view.
     */
    public void loadBannerAd() {
        // Each call replaces mAdView with a new view. Wrappers added by earlier calls stay in
        // mFrameLayout.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(AdmobBannerId);
        mAdView.setAdListener(myAdmobBannerAddListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        // The inner rule pins the banner to the bottom of its wrapper, and the frame gravity below
        // places that wrapper at the bottom centre of the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relativeLayout.addView(mAdView, params);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        mFrameLayout.addView(relativeLayout, param);//always on over top
    }

    /**
     * Hides the current banner and drops the reference; the wrapper layout stays in mFrameLayout.
     * Calling it when no banner exists does nothing.
     */
    public void removeBanner() {

        if ( mAdView != null) {
            mAdView.setVisibility(View.GONE);
            mAdView = null;
        }
    }

    /**
     * result uses the image-pick codes from onActivityResult, from 0 for success down to -4 for a
     * cancelled pick.
     */
    public void jniNativeOnImageSaved(int result, String msg, String filename,String path) {
        Log.i("hgksolitaire", "jniNativeOnImageSaved");

        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnImageSaved(result, msg, filename, path);
            }
        });
    }

    public static native void nativeOnImageSaved(int result, String msg, String filename,String path);

    /**
     * Called from native code; it applies setOrientation on the UI thread.
     */
    public static void jniSetOrirntation(final int type) {
        Log.i("hgksolitaire", "jniSetOrirntation");

        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.getInstance() != null) {
                    AppActivity.getInstance().setOrientation(type);
                }
            }
        });
    }

    // type: 1 landscape, 2 portrait, 3 sensor
    public int setOrientation(int type) {
        // In each branch the second call replaces the first, so the orientations that take effect
        // are SENSOR_LANDSCAPE, SENSOR_PORTRAIT and SENSOR. Any other type leaves the orientation
        // unchanged, and the method always returns 0.
        if (type == 1) {
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("hgksolitaire", "set SCREEN_ORIENTATION_LANDSCAPE");

            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if (type == 2) {
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.i("hgksolitaire", "set SCREEN_ORIENTATION_PORTRAIT");

            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        else if (type == 3) {
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            AppActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        return 0;
    }

    /**
     * Request codes matched in onActivityResult. IMAGE_NAME is the file whose presence in the
     * external cache decides whether a cropped image was saved.
     */
    public static final int PHOTOGRAPH = 601; //拍照
    public static final int OPENPHOTO = 602; //打开相册
    public static final int PHOTOZOOM = 603; //剪裁
    public static final String IMAGE_NAME = "playernewhead.jpg"; //图片名

    public static final int LOAD_ADS_TYPE_INTERSTITIAL = 1;    //插屏
    public static final int LOAD_ADS_TYPE_VIDEO = 2;    //奖励广告
    public static final int LOAD_ADS_TYPE_BANNER = 3;    //广告条

    /**
     * The listeners are created with the activity, so the ad callbacks can reach getInstance() as
     * soon as any ad object is created.
     */
    RewardedVideoAd mRewardedVideoAd = null;
    RewardedVideoListener mAdMobRewardedVideoAdListener = new RewardedVideoListener();

    InterstitialAd mInterstitialAd = null;
    InterstitialListener mAdMobInterstitialAdListener = new InterstitialListener();

    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseMessaging mFirebaseMessaging;
    Crashlytics mFirebaseCrashlytics;

    ShareDialog mShareDialog;
    CallbackManager mCallbackManager;

    private AdView mAdView = null;

    /**
     * Set in onCreate only when Play services were available at that moment; every Firebase method
     * checks it first.
     */
    boolean mGooglePlayServiceAvailable = false;

    /**
     * mLuaGetToken becomes true on the first requestNotificationToken call, and from then on token
     * updates are forwarded. mNewToken caches the latest token.
     */
    boolean mLuaGetToken = false;
    String mNewToken = "";

    /**
     * Holds a single pending share. A second share started before the first result arrives
     * overwrites these values, so the result is reported under the newer type and key.
     */
    int mShareType = 0;
    int mShareKey = 0;
    long mShareTime = 0;

    /**
     * State of the advertising-id lookup, written by jniNativeOnUpdateGoogleAdid and read by the
     * polling getters.
     */
    boolean mIsGetGoogleAdidFinish = false;
    boolean mLuaGetGoogleAdid = false;
    String mGoogleAdid = "";

    int mSplashIndex = -1;
    boolean mIsSetHideSplash = false;

    /**
     * mAdKey is the key reported with every ad-finish event through getAdKey.
     */
    int mAdType = 0;
    int mAdKey = 0;

    public int getAdKey() {
        return mAdKey;
    }

    /**
     * One banner listener is shared by every AdView that loadBannerAd creates.
     */
    BannerListener myAdmobBannerAddListener = new BannerListener();

    /**
     * Set in onCreate and never cleared. The static jni* methods dereference it, many without a
     * null check.
     */
    static AppActivity msPtr;
    /**
     * These are static so the static jni setters can write them without an instance. Both start as
     * "" until native code sets them.
     */
    static String mLangStr = "";
    static String mVersionStr = "";
}
