/*
 * Shows an alert with the rac_port_failure_msg text over the login activity when a message with
 * what 202 arrives; all other messages are ignored.
 */
package com.mg.pc.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.StringIds;

class RacPortErrorHandler extends Handler {
    final PCLoginActivity activity;

    RacPortErrorHandler(PCLoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 202:
                AlertDialog.Builder builder;
                // Any exception from building or showing the alert is logged with an empty tag and
                // message, and no alert appears.
                try {
                    builder = new AlertDialog.Builder(activity);
                    builder.setTitle(android.R.string.dialog_alert_title);
                    builder.setMessage(activity.getString(StringIds.rac_port_failure_msg));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    AlertDialog alert = builder.create();
                    alert.show();
                } catch (Exception ex) {
                    Log.e("", "", ex);
                }
        }
    }
}
