// Stand-in for Facebook Audience Network's InterstitialAd (com.facebook.ads), which this build
// cannot get. It never loads and never shows: each loadAd is answered with onError(ad,
// AdError.NO_FILL) on the main thread, through the listener set at that moment.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;

    /**
     * The placement ID is dropped here, unlike the SDK, which keeps it for the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    // Nothing is ever loaded, so nothing is shown.
    public boolean show() {
        return false;
    }

    public void destroy() {
        adListener = null;
    }
}
