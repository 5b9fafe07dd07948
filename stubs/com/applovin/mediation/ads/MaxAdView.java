// Stand-in for the AppLovin MAX SDK's banner: a plain view; loadAd reports the banner loaded.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends RelativeLayout {
    private MaxAdViewAdListener mListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mListener.onAdLoaded(new MaxAd() {
        });
    }

    public void destroy() {
        mListener = null;
    }
}
