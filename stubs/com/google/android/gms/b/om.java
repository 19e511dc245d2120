// Stand-in for a marker annotation of Google Play services, which pt.java carries.
package com.google.android.gms.b;

public @interface om {
}
