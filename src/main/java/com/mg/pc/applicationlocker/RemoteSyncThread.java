/*
 * Started by onStartCommand while syncStarted is false. It uploads every app without reloading the
 * shared list first, then fetches states from the server.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;

import com.mg.pc.remoteappscontrol.RemoteAppsControl;

class RemoteSyncThread extends Thread {

    final TopControlService service;

    RemoteSyncThread(TopControlService service) {
        this.service = service;
    }

    /*
      * Sends the current apps status to the server, then fetches the status from the server.
      */
    @Override
    public void run() {
        // This is set before the upload, so a second onStartCommand during the upload starts
        // RemoteCleanupThread instead of another sync.
        TopControlService.syncStarted = true;
        Context context = service.getApplicationContext();
        RemoteAppsControl remote = new RemoteAppsControl(context);
        String msg = remote.buildAppStatusXml(AppsSyncManager.getInstance().getApps(), false, true, true);
        if (remote.sendSoapEnvelope(msg)) {
            // The access flag is set only after a successful send.
            AppLockManager.initialize(context).setAccessFlag(true);
        } else {
            // On failure the flag is reset, so the next onStartCommand tries the full upload
            // again.
            TopControlService.syncStarted = false;
        }

        // The fetch runs whether or not the upload succeeded.
        remote.getAppStatusFromServer();
    }
}
