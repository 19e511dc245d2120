// Stand-in for Facebook Audience Network's banner view: no network, it shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty here; the real one fetches ads.
     */
    public void loadAd() {
    }
}
