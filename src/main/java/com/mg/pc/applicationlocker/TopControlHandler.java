/*
 * Drives the blocker's poll loop on the thread that created the service. Message 0 checks the
 * front app and schedules itself again after 300 ms. Message 1 kills the app named in msg.obj.
 * onStartCommand removes any pending message 0 before sending a new one, so only one polling chain
 * runs.
 */
package com.mg.pc.applicationlocker;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class TopControlHandler extends Handler {

    final TopControlService service;

    TopControlHandler(TopControlService service) {
        this.service = service;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ComponentName top = service.getTopComponent();
                // With blocking on, opening the device admin screen outside the app's own settings
                // flow brings up the uninstall password prompt, and the normal check still
                // follows.
                if (service.isManageAppsEnabled() && top != null && top.getClassName().equals("com.android.settings.DeviceAdminAdd") &&
                        !service.wasLaunchedFromSettings()) {
                    service.showUninstallLogin();
                }
                service.checkTopApplication(top);
                // The next poll is scheduled only after the check returns, so a slow check
                // stretches the interval beyond 300 ms.
                sendEmptyMessageDelayed(0, 300);
                break;
            case 1:
                // The kill is queued by checkTopApplication, with the blocked component as
                // msg.obj.
                service.killApp(msg);
                Log.d(this.getClass().getSimpleName(), "test, app killed: " + msg);
                break;
        }
    }
}
