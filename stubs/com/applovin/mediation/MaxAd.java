// Stand-in for the AppLovin MAX SDK's ad (no ad network is reached here).
package com.applovin.mediation;

public interface MaxAd {
}
