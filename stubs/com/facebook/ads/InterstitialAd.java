// Stand-in for Facebook Audience Network's interstitial: no network, it loads at once, and showing it
// writes a log line. Only the members that the app calls.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String placementId;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Loads at once here; the real SDK loads over the network, asynchronously.
     */
    public void loadAd() {
        loaded = true;
        shown = false;
    }

    /** Whether it is invalidated: a shown interstitial is used up. */
    public boolean isAdInvalidated() {
        return shown;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded || shown) {
            return false;
        }
        shown = true;
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        return true;
    }
}
