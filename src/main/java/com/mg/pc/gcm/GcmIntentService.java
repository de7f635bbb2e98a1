/*
 * Handles messages delivered through GcmBroadcastReceiver. A regular "gcm" message triggers a
 * fresh fetch of app status from the server, and send-error or deleted-message types are only
 * logged.
 */
package com.mg.pc.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;

public class GcmIntentService extends IntentService {

    private String logTag = "GCMIntentService";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Intents with empty extras skip processing but still release the wake lock below.
        if (!extras.isEmpty()) {
            if ("send_error".equals(messageType)) {
                Log.i(logTag, messageType + " - Error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                Log.i(logTag, messageType + " - Error: " + extras.toString());
            } else if ("gcm".equals(messageType)) {
                new RemoteAppsControl(this).getAppStatusFromServer();
            }
        }

        // Releases the wake lock the wakeful receiver acquired; this runs on every path so the
        // device can sleep again.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
