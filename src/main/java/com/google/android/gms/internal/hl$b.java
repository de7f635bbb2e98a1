/*
 * Carries a Status, an untyped List of results and a version code as a SafeParcelable, and hands
 * the writing of the parcel to the static en.a helper.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

/*
 * Parcelable holder for a status and a list of results.
 */
public class hl$b implements SafeParcelable {

    public final static en c = new en();

    public List b;
    public Status a;
    final int d;

    hl$b(int versionCode, Status status, List results) {
        this.d = versionCode;
        this.a = status;
        this.b = results;
    }

    public hl$b() {
        // Only the version code is set here, so the status and results stay null until they are
        // assigned through the public fields.
        d = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        en.a(this, out, flags);
    }
}
