// Stand-in for the AdMob SDK's reward item.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
