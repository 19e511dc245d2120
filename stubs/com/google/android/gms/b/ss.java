// Stand-in for a Google Play services type that pt.java takes; nothing uses its members.
package com.google.android.gms.b;

public interface ss {
}
