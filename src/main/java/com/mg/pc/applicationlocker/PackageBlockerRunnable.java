/*
 * Makes one pass that locks each package in TopControlService.blockedPackages that has no stored
 * state in AppLockManager, with the same steps as BlockedPackagesLocker. The constructor first
 * loads that array from block_pkg or block_pkg_9, depending on the API level. run then resets time
 * spent and clears the app update flag. A finally block empties the service's lockThread field.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.ArrayIds;

class PackageBlockerRunnable implements Runnable {
    final TopControlService service;
    private Context context;

    public PackageBlockerRunnable(TopControlService service, Context context) {
        this.service = service;
        this.context = context;
        // The choice is made before run, so the service's array already holds the API-specific
        // list when the thread starts.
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
                    // Only packages that are not yet stored get locked, so a stored allowed state
                    // is kept.
                    if (!AppLockManager.initialize(context).isPackageStored(packageName)) {
                        AppLockManager.initialize(context).saveAppStateChecked(packageName, true, "0", false);
                    }
                } catch (Exception e) {
                    // One failing package is logged and skipped, and the rest are still processed.
                    Log.e("Exception in TopControl Activity LockBlockedPackages Blocker", "Package Name:" + packageName, e);
                }
            }
            AppLockManager.initialize(context).resetTimeSpent();
            AppLockManager.initialize(context).setAppUpdate(false);
        } finally {
            // This is cleared even when the reset calls throw, so later starts are not blocked by
            // a stale reference.
            service.lockThread = null;
        }
    }
}
