// Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which this build cannot get.
// It carries nothing: every load answered by these stand-ins ends in "no fill".
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
