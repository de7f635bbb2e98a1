/*
 * Stand-in for the parcel writer of hl$a in Google Play services (stubs/, not the real library).
 */
package com.google.android.gms.internal;

import android.os.Parcel;

public class em {
    static void a(hl$a holder, Parcel out, int flags) {
        out.writeInt(holder.b);
        out.writeParcelable(holder.c, flags);
    }
}
