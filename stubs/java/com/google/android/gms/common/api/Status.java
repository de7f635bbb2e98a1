package com.google.android.gms.common.api;

/*
 * Stand-in for Google Play services' Status (stubs/, not the real library): a field type only.
 */
public final class Status {
}
