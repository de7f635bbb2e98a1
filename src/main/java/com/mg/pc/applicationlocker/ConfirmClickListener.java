package com.mg.pc.applicationlocker;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final AppClickListener parent;

    ConfirmClickListener(AppClickListener parent) {
        this.parent = parent;
    }

    /**
     * Toggles the lock of the app chosen before the dialog opened, like the direct branch in
     * AppClickListener, then refreshes the list.
     */
    public void onClick(DialogInterface dialog, int which) {
        AppLockManager appLock = AppLockManager.initialize(parent.activity.getApplicationContext());
        if (appLock.isEntityLocked(parent.activity.selectedApp.packageName)) {
            appLock.saveAppStateChecked(parent.activity.selectedApp.packageName, false, "0", true);
        } else {
            appLock.saveAppStateChecked(parent.activity.selectedApp.packageName, true, "0", true);
        }
        parent.activity.adapter.notifyDataSetChanged();
    }

}
