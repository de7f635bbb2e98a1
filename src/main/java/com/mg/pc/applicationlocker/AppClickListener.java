/*
 * Handles taps on ApplicationListActivity's app list and switches the tapped package between
 * locked and allowed through AppLockManager. The tapped entry goes into the activity's selectedApp
 * field first. ConfirmClickListener reads that field when the dialog is accepted, because it is
 * not given the package itself.
 */
package com.mg.pc.applicationlocker;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.app.StringIds;
import com.mg.utils.DialogHelper;

class AppClickListener implements AdapterView.OnItemClickListener {

    final ApplicationListActivity activity;

    AppClickListener(ApplicationListActivity activity) {
        this.activity = activity;
    }

    /**
     * Time-limited apps need confirmation first, and ConfirmClickListener toggles them. Others
     * toggle immediately. Any exception is logged, leaving the list unchanged.
     */
    public void onItemClick(AdapterView parent, final View v, int position, long id) {
        try {
            AppLockManager appLock = AppLockManager.initialize(activity.getApplicationContext());
            // This must be set before the dialog opens, or ConfirmClickListener would toggle the
            // entry picked by an earlier tap.
            activity.selectedApp = activity.adapter.getAppInfo(position);
            if (appLock.isTimeLimited(activity.selectedApp.packageName)) {
                DialogHelper.showConfirmDialog(activity, android.R.drawable.ic_dialog_alert, StringIds.Commons_AppStatusChange, StringIds.Commons_AppStatusChangeMessage,
                        new ConfirmClickListener(this));
            } else {
                if (appLock.isEntityLocked(activity.selectedApp.packageName)) {
                    // Both branches pass "0" and true and differ only in the lock flag, so the new
                    // state is always the opposite of the current isEntityLocked result.
                    appLock.saveAppStateChecked(activity.selectedApp.packageName, false, "0", true);
                } else {
                    appLock.saveAppStateChecked(activity.selectedApp.packageName, true, "0", true);
                }
                // Rows read their lock label live from AppLockManager in AppListAdapter.bindRow,
                // so redrawing the list is enough to show the new state.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Toggling the app's lock failed", e);
        }
    }
}
