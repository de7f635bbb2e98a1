/*
 * Performs the blocking cloud-messaging registration off the main thread for a GcmRegistrar. It
 * writes the new id into the registrar, persists it, and then notifies the server. An IOException
 * is recorded as the registrar's stored error instead.
 */
package com.mg.pc.gcm;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class RegisterTask extends AsyncTask {

    protected String registerDevice(Void params[]) {
        String msg = "";
        try {
            if (owner.gmsInstance == null)
                owner.gmsInstance = GoogleCloudMessaging.getInstance(owner.context);
            // register blocks on the network, which is why this runs in doInBackground.
            owner.registrationId = owner.gmsInstance.register(new String[] {
                    owner.senderId
            });
            msg = "Device registered, registration ID=" + owner.registrationId;
            owner.storeRegistrationId(owner.appContext, owner.registrationId);
            // Runs only after the id is stored, so a server failure does not lose the saved id.
            owner.registerWithServer(owner.registrationId);
        } catch (IOException ex) {
            msg = "registerInBackground-Exception :" + ex.getMessage();
            owner.storeRegistrationError(owner.appContext, msg);
        }
        return msg;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return registerDevice((Void[]) params);
    }

    final GcmRegistrar owner;

    RegisterTask(GcmRegistrar registrar) {
        super();
        owner = registrar;
    }
}
