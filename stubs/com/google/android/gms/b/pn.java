// Stand-in for a Google Play services type that pt.java takes: a() gives something with h_().
package com.google.android.gms.b;

public interface pn {
    Listener a();

    interface Listener {
        void h_();
    }
}
