// Part of the stand-in for the AppLovin MAX SDK (no ad network is reached here): a full-screen ad.
// loadAd makes it ready and reports it loaded; showAd on a ready ad reports it displayed, then
// hidden, and it is no longer ready.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    protected final MaxAd mAd = new MaxAd() {
    };
    protected MaxAdListener mListener;
    private boolean mReady = false;

    public void loadAd() {
        mReady = true;
        mListener.onAdLoaded(mAd);
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            return;
        }
        mReady = false;
        mListener.onAdDisplayed(mAd);
        onShown();
        mListener.onAdHidden(mAd);
    }

    // What the ad gives while it is on screen, before it is hidden.
    protected void onShown() {
    }
}
