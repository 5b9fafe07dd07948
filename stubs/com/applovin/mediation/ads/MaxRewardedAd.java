// Stand-in for the AppLovin MAX SDK's rewarded ad; see FullscreenAd. Shown, it rewards the user
// before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd();
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    @Override
    protected void onShown() {
        ((MaxRewardedAdListener) mListener).onUserRewarded(mAd, new MaxReward() {
        });
    }
}
