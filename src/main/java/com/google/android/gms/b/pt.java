/*
 * Abstract base with one abstract hook; the helper calls h_() on pnVar.a() when non-null.
 */
package com.google.android.gms.b;

import android.content.Context;

@om
public abstract class pt {
    public abstract void a(Context context, pn pnVar, ss ssVar);

    protected void a(pn pnVar) {
        if (pnVar.a() != null) {
            pnVar.a().h_();
        }
    }
}
