// Stand-in for AdMob's RewardedVideoAd (com.google.android.gms.ads.reward), which this build
// cannot get. Instances come from MobileAds.getRewardedVideoAdInstance and never fill.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    RewardedVideoAdListener getRewardedVideoAdListener();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void destroy(Context context);
}
