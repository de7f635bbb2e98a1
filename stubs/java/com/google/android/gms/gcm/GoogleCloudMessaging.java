/*
 * Stand-in for the push-messaging client of Google Play services (stubs/, not the real library):
 * only the members the app calls. Registration makes a local id; no message is ever pushed.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * The type of a received message: its "message_type" extra, "gcm" for a plain message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    /**
     * Registers for the given sender ids and returns the registration id.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null) {
            throw new IOException("MISSING_SENDER");
        }
        // The id is made here; the real call asks the messaging server for one.
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
