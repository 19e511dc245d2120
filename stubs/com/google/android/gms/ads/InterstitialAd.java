// Stand-in for AdMob's interstitial: no network, it loads at once, and showing it writes a log line.
// Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads at once here; the real ad loads over the network, asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether it is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("AdMob", "interstitial shown: " + adUnitId);
        }
    }
}
