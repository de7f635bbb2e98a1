/*
 * Stand-in for the parcel writer of hl$b in Google Play services (stubs/, not the real library):
 * the version and the results; the stand-in Status has nothing to write.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

public class en {
    static void a(hl$b holder, Parcel out, int flags) {
        out.writeInt(holder.d);
        out.writeList(holder.b);
    }
}
