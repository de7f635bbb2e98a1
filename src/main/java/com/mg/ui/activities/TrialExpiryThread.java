/*
 * Checks the trial status on a background thread and reports the result through the UI thread. A
 * null status does nothing. For "0", the login state is cleared, the manage_apps entry is saved
 * unchecked, this app's device admin is removed and the expiry dialog is shown. Any other status
 * appears as a long, centered toast.
 */
package com.mg.ui.activities;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.mg.pc.applicationlocker.MGDeviceAdmin;
import com.mg.pc.server.LoginState;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;
import com.app.StringIds;

class TrialExpiryThread extends Thread {

    final MPCBrowserMain browser;

    TrialExpiryThread(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        // The shared field is set first because getTrialStatus is called through it; it is cleared
        // at the end of run.
        browser.remoteAppsControl = new RemoteAppsControl(browser.getApplicationContext());
        Context context = browser.getApplicationContext();
        String expiringTime = browser.remoteAppsControl.getTrialStatus();
        // A null status skips both branches, which leaves all state untouched and shows nothing.
        if (expiringTime != null) {
            // "0" days left: the trial has expired
            if (expiringTime.equals("0")) {
                LoginState loginState = new LoginState(context);
                loginState.setState(false);
                AppLockManager appLockManager = AppLockManager.initialize(context);
                appLockManager.saveAppStateChecked("manage_apps", false, "0", false);
                // The state changes here run on this background thread before the dialog is
                // posted; removeActiveAdmin drops the MGDeviceAdmin component of this app.
                browser.devicePolicyManager = (DevicePolicyManager) browser.getSystemService(Context.DEVICE_POLICY_SERVICE);
                browser.devicePolicyManager.removeActiveAdmin(new ComponentName(browser.getApplicationContext(), MGDeviceAdmin.class));

                // The only button is exitListener. A dialog needs the activity and its thread.
                browser.runOnUiThread(new Runnable() {
                    public void run() {
                new AlertDialog.Builder(browser).setTitle(browser.getString(StringIds.Welcome_Dialog_Title))
                        .setMessage(browser.getString(StringIds.Trial_Expired_Message))
                        .setNegativeButton(browser.getString(StringIds.ok), browser.exitListener)
                        .show();
                    }
                });
            } else {
                browser.runOnUiThread(new Runnable() {
                    public void run() {
                // The status is shown as given, without parsing: status "5" shows "5 " followed by
                // the Trial_Days_Left_Message string.
                Toast timingToast = Toast.makeText(context, expiringTime + " " + browser.getString(StringIds.Trial_Days_Left_Message), Toast.LENGTH_LONG);
                timingToast.setGravity(Gravity.CENTER, 10, 10);
                timingToast.show();
                    }
                });
            }
        }
        browser.remoteAppsControl = null;
    }
}
