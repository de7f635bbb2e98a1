package com.google.android.gms.common;

/*
 * Stand-in for Google Play services' ConnectionResult (stubs/, not the real library): only the
 * constant the app reads.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
