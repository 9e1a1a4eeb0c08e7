// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), which this build cannot
// get. It never loads: each loadAd is answered with onError(ad, AdError.NO_FILL) on the main
// thread, through the listener set at that moment. Only a test gives an ad a title, body and
// call-to-action (setContent) and delivers its load itself, through getAdListener(); every other
// content getter gives null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adTitle;
    private String adRawBody;
    private String adCallToAction;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setContent(String adTitle, String adRawBody, String adCallToAction) {
        this.adTitle = adTitle;
        this.adRawBody = adRawBody;
        this.adCallToAction = adCallToAction;
    }

    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * Always null here, even after setContent; the SDK gives the ad's body text.
     */
    public String getAdBody() {
        return null;
    }

    public String getAdRawBody() {
        return adRawBody;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * No clicks or impressions are wired here, unlike the SDK.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
