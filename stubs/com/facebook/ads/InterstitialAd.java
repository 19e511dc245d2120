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

    /** Loads the ad. */
    public void a() {
        loaded = true;
        shown = false;
    }

    /** Whether it is invalidated: a shown interstitial is used up. */
    public boolean b() {
        return shown;
    }

    /** Whether it is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows it. */
    public boolean d() {
        if (!loaded || shown) {
            return false;
        }
        shown = true;
        Log.i("FacebookAds", "interstitial shown: " + placementId);
        return true;
    }
}
