/*
 * Uploads the status of every launchable app from ApplicationListActivity's context and loops
 * until a send reports success. While the device is offline it checks again once a minute. Once
 * online it reloads AppsSyncManager before building the payload, so the payload matches the
 * installed apps.
 */
package com.mg.pc.applicationlocker;

import android.util.Log;

import com.mg.pc.remoteappscontrol.RemoteAppsControl;
import com.mg.pc.remoteappscontrol.RemoteAppsUtil;

/* Thread that keeps trying to send the apps status to the server until it succeeds */
class AppStatusThread extends Thread {
    final ApplicationListActivity activity;

    AppStatusThread(ApplicationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean status = false;
        while (!status) {
            try {
                // Offline, the thread sleeps 60000 ms and checks again without building anything.
                if (!RemoteAppsUtil.isOnline(activity.getApplicationContext())) {
                    Thread.sleep(60000);
                    continue;
                }
                RemoteAppsControl remote = new RemoteAppsControl(activity.getApplicationContext());
                AppsSyncManager.getInstance().reload(activity.getApplicationContext());
                String xml = remote.buildAppStatusXml(AppsSyncManager.getInstance().getApps(), false, false, false);
                if (xml != null) {
                    status = remote.sendSoapEnvelope(xml);
                    if (status) {
                        // Modified flags are cleared only after a confirmed send, so a failed
                        // upload keeps them for the next attempt.
                        AppsDatabase.resetModifiedState(activity.getApplicationContext(), 0);
                    }
                } else {
                    // A null payload ends the loop as if it had been sent, and the modified flags
                    // stay as they are.
                    status = true;
                }

            } catch (Exception e) {
                Log.i(ApplicationListActivity.TAG + " onStop()", "Exeption in thread spawned by ApplicationListActivity to save apps status: "
                        + e.getMessage());
                // Any exception, including an interrupt during the sleep, sends the loop around
                // again, with no wait unless the device is offline.
                status = false;
            }
        }
    }
}
