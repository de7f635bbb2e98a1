/*
 * Records a shutdown time through AppLockManager.saveShutDownTime for any broadcast delivered to
 * it, without checking the intent's action.
 */
package com.mg.pc.applicationlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLockManager.initialize(context).saveShutDownTime();
    }
}
