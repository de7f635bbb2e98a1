/*
 * Run by onStartCommand once syncStarted is set. It fetches app states from the server, then
 * reports running blocked apps unless AppsDatabase records that this was already done.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;

import com.mg.pc.remoteappscontrol.RemoteAppsControl;

class RemoteCleanupThread extends Thread {

    final TopControlService service;

    RemoteCleanupThread(TopControlService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Context context = service.getApplicationContext();
        final RemoteAppsControl remote = new RemoteAppsControl(context);
        remote.getAppStatusFromServer();
        if (!AppsDatabase.wasRemoteViewAppsNotified(context)) {
            remote.reportRunningBlockedApps(context);
        }
    }
}
