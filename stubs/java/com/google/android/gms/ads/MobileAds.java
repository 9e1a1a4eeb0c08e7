// Stand-in for AdMob's MobileAds entry point (com.google.android.gms.ads), which this build
// cannot get. The rewarded video ad it hands out never fills: each loadAd is answered with
// "no fill" on the main thread, through the listener set at that moment. A reward reaches the
// app only through the listener it registered (getRewardedVideoAdListener()).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here; AdMob's version initializes the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * A new ad per call, unlike AdMob's single shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new NoFillRewardedVideoAd();
    }

    private static class NoFillRewardedVideoAd implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;

        @Override
        public RewardedVideoAdListener getRewardedVideoAdListener() {
            return listener;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        // Nothing is ever loaded, so there is nothing to show.
        @Override
        public void show() {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
        }
    }
}
