// Stand-in for Facebook Audience Network's banner sizes: only the one the app uses.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
