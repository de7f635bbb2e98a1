/*
 * Starts and stops the app blocking service for callers and logs any exception instead of throwing
 * it. Starting goes through TopControlService.start, which also records the intent and context it
 * used. Stopping writes a debug log and makes no call on the service.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.util.Log;

import com.mg.utils.DeviceIdCache;

/**
 * Helper class to deal with the app block service
 *
 */
public class AppBlockHelper {
    private static final String TAG = AppBlockHelper.class.getSimpleName();

    /**
     * Starts service responsible to block apps
     */
    public void startAppBlockService(Context context) {
        try {
            TopControlService.start(context);
            DeviceIdCache.logDebug(TAG, "AppBlock Service started!!!");
        } catch (Exception e) {
            Log.e(TAG, "Exception AppBlockHelper-startAppBlockService", e);
        }
    }

    public void stopAppBlockService(Context context) {
        try {
            DeviceIdCache.logDebug(TAG, "AppBlock Service stopped!!!");
        } catch (Exception ex) {
            Log.e(TAG, "Stop AppBlock: " + ex.getLocalizedMessage(), ex);
        }
    }

}
