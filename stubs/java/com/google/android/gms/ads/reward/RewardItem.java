// Stand-in for AdMob's RewardItem (com.google.android.gms.ads.reward), which this build cannot get.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
