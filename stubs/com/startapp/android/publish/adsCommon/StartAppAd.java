// Stand-in for StartApp's interstitial: no network, showing it writes a log line.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    /** Shows an interstitial. */
    public static void b(Context context) {
        Log.i("StartApp", "interstitial shown: " + StartAppSDK.appId);
    }

    /** Called once the SDK is set up; the stand-in has nothing more to set. */
    public static void q() {
    }
}
