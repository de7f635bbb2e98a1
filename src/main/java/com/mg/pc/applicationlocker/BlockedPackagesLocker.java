/*
 * Runs once on a background thread started by TopControlService.startBlockingThread. It locks each
 * entry of the service's blockedPackages array that AppLockManager has no stored state for yet.
 * The constructor first replaces that array with the resource list chosen by API level. At the
 * end, run resets time spent, clears the app update flag and frees the service's lockThread slot,
 * so a later start can spawn a new run.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.ArrayIds;

class BlockedPackagesLocker implements Runnable {
    final TopControlService service;
    private Context context;

    public BlockedPackagesLocker(TopControlService service, Context context) {
        this.service = service;
        this.context = context;
        // This runs in the constructor, on the thread that creates the locker, so the array is
        // swapped before the thread starts. Below API 9 it uses block_pkg, otherwise block_pkg_9.
        if (Build.VERSION.SDK_INT < 9) {

            service.blockedPackages = context.getResources().getStringArray(ArrayIds.block_pkg);
        } else {

            service.blockedPackages = context.getResources().getStringArray(ArrayIds.block_pkg_9);
        }
    }

    public void run() {
        try {
            for (String packageName : service.blockedPackages) {
                try {
                    // Packages that are already stored keep whatever state they have, whether that
                    // is locked or allowed.
                    if (!AppLockManager.initialize(context).isPackageStored(packageName)) {
                        // lock packages that are not stored yet
                        AppLockManager.initialize(context).saveAppStateChecked(packageName, true, "0", false);
                    }
                } catch (Exception e) {
                    // A failure on one package is logged and the loop moves on to the next.
                    Log.e(TopControlService.TAG, "Exception in TopControl Activity LockBlockedPackages Blocker," + "Package Name:" + packageName, e);
                }
            }
            AppLockManager.initialize(context).resetTimeSpent();
            AppLockManager.initialize(context).setAppUpdate(false);
        } finally {
            // This runs even if resetTimeSpent or setAppUpdate throws. If lockThread stayed set,
            // startBlockingThread would never start another run.
            service.lockThread = null;
        }
    }
}
