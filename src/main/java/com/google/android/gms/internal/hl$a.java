/*
 * Wraps an Account together with a version code as a SafeParcelable, and hands the writing of the
 * parcel to the static em.a helper.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/*
 * Parcelable holder for an account.
 */
public class hl$a implements SafeParcelable {

    public static final em a = new em();

    public hl$a() {
        // Chains through the single-argument constructor, so the account is null and the version
        // code is 1.
        this(null);
    }

    hl$a(int versionCode, Account account) {
        this.b = versionCode;
        this.c = account;
    }

    public hl$a(Account account) {
        this(1, account);
    }

    public final Account c;
    final int b;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        em.a(this, out, flags);
    }

}
