// Stand-in for the AdMob SDK's interstitial ad (no ad server here).
package com.google.android.gms.ads;

public class InterstitialAd {
    public void loadAd(AdRequest request) {
    }
}
