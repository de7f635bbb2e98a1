/*
 * Runnable that shows a long "Service connected" toast; it must run on a thread with a Looper.
 */
package com.mg.pc.applicationlocker;

import android.widget.Toast;

class ServiceConnectToast implements Runnable {
    final TopApplication app;

    ServiceConnectToast(final TopApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        Toast.makeText(app, "Service connected", Toast.LENGTH_LONG).show();
    }
}
