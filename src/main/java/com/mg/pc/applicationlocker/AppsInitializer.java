package com.mg.pc.applicationlocker;

import android.content.Context;

/**
 * Runs once the device is registered, the apps are loaded and manage_apps is on: it starts the
 * blocking service, which first uploads the apps and then applies the lock rules.
 */
public class AppsInitializer {

    public void initialize(Context context) {
        new AppBlockHelper().startAppBlockService(context);
    }
}
