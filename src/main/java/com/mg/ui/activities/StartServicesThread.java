/*
 * Runs startup app-control work on a background thread. When the manage_apps entity check returns
 * true, it starts the app-block service unless TopControlService reports that it is running. It
 * then asks RemoteAppsControl for the browsing time left and posts any non-null text as a long,
 * centered toast on the UI thread. An exception is logged and does not escape the thread.
 */
package com.mg.ui.activities;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.mg.pc.applicationlocker.AppBlockHelper;
import com.mg.pc.applicationlocker.TopControlService;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;

class StartServicesThread extends Thread {

    final MPCBrowserMain browser;

    StartServicesThread(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        Context context = browser.getApplicationContext();
        try {
            AppLockManager appLockManager = AppLockManager.initialize(context);
            boolean isApproved = appLockManager.isEntityLocked("manage_apps");
            if (isApproved) {

                if (!TopControlService.isRunning) {
                    new AppBlockHelper().startAppBlockService(context);
                }

                // The shared browser field holds this RemoteAppsControl only around the one call
                // and is set back to null afterwards; TrialExpiryThread sets and clears the same
                // field.
                browser.remoteAppsControl = new RemoteAppsControl(context);
                String timing = browser.remoteAppsControl.getBrowsingTimeLeft();
                if (timing != null) {
                    // A Toast must be shown from a thread with a looper, so it is posted to the UI
                    // thread; timing is captured as an effectively final local.
                    browser.runOnUiThread(new Runnable() {
                        public void run() {
                    Toast timingToast = Toast.makeText(context, timing, Toast.LENGTH_LONG);
                    timingToast.setGravity(Gravity.CENTER, 10, 10);
                    timingToast.show();
                        }
                    });
                }

                browser.remoteAppsControl = null;
            }
        } catch (Exception ie) {
            Log.e("MPCBrowserMain", "Exception in Start Services on App start: " + ie.getMessage(), ie);
        }
    }
}
