/*
 * Static entry points for JavaScript. Each action method posts its work to the UI thread and
 * delegates to a singleton manager for sharing, analytics, ads or scheme state. getDeviceId and
 * getLangCode instead run on the calling thread and return their value directly.
 */
package com.valtarix.foreign.jyousolitaire;

import android.provider.Settings;

import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;

public class TaptapAgent {

    public static void shareWithImageText(final int shareChannel, final int shareId, final String shareContent, final String shareLink, final String imagePath, final String referCode) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareMng.getInstance().shareWithImageText(shareChannel, shareId, shareContent, shareLink, imagePath, referCode);
            }
        });
    }

    /**
     * Returns the ANDROID_ID setting. If the lookup throws, the exception is swallowed and an
     * empty string is returned.
     */
    public static String getDeviceId() {
        String info = "";

        try {
            info = Settings.Secure.getString(AppActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }

        return info;
    }

    public static String getLangCode() {
        // Joins language and country with a hyphen, for example "en" and "US" give "en-US". An
        // empty country gives "en-".
        String lang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

        return lang;
    }

    public static void firebaseLogEvent(final String eventName, final String eventValue) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseMng.getInstance().firebaseLogEvent(eventName, eventValue);
            }
        });
    }

    public static void firebaseSetUserProperty(final String name, final String value) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseMng.getInstance().firebaseSetUserProperty(name, value);
            }
        });
    }

    /**
     * Unlike TTAdsMgr.jniShowAds, this uses the instance without a null check. Both routes reach
     * the same showAds call on the UI thread.
     */
    public static void showAds(final int adType, final int adKey) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdsMgr.getInstance().showAds(adType, adKey);
            }
        });
    }

    public static void loadAdsAgain(final int baseAdType) {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAdsMgr.getInstance().loadAdsAgain(baseAdType);
            }
        });
    }

    public static void setUiInitialized() {
        AppActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SchemeMgr.getInstance().setUiInitialized();
            }
        });
    }
}
