/*
 * Stand-in for Google Play services' Status (stubs/, not the real library): a field type only.
 */
package com.google.android.gms.common.api;

/**
 * This is empty, unlike the real Status, which carries a status code.
 */
public final class Status {
}
