/*
 * Cancels the app-loading task, interrupting it if running, when its progress dialog is cancelled.
 */
package com.mg.pc.applicationlocker;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final LoadAppsTask task;

    CancelTaskListener(final LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
