package com.mg.pc.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

/**
 * Receives a push message and hands it to GcmIntentService, holding a wake lock until the service
 * calls completeWakefulIntent, so the device stays awake while the message is handled.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
    /**
     * One reference-counted lock: each push takes a hold and each completed intent gives one back.
     */
    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the action and extras, and setComponent aims the intent at the service.
        Intent service = new Intent(intent);
        service.setComponent(new ComponentName(context, GcmIntentService.class));
        // The lock is created and acquired under the class lock, so two pushes cannot each make
        // their own. completeWakefulIntent uses the same lock.
        synchronized (GcmBroadcastReceiver.class) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                wakeLock.setReferenceCounted(true);
            }
            wakeLock.acquire();
        }
        // startService returns null when the service is not found. The hold is then given back at
        // once, or the lock would stay held.
        if (context.startService(service) == null) {
            Log.e(TAG, "GcmIntentService could not be started");
            completeWakefulIntent(intent);
        }
    }

    /**
     * Gives back the hold taken for the intent; false when no hold is left.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        synchronized (GcmBroadcastReceiver.class) {
            // Once every hold has been given back, isHeld is false. An extra completion then
            // returns false instead of releasing an under-locked lock, which throws.
            if (wakeLock == null || !wakeLock.isHeld()) {
                return false;
            }
            wakeLock.release();
            return true;
        }
    }
}
