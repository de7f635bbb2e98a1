/*
 * Routes messages for the login activity on the thread that built it. A message with what 201 runs
 * the activity's current action through handleAction, 202 shows a managed dialog, and any other
 * value is ignored.
 */
package com.mg.pc.ui;

import android.os.Handler;
import android.os.Message;

class LaunchHandler extends Handler {
    final PCLoginActivity activity;

    LaunchHandler(PCLoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 201:
                activity.handleAction(activity.action);
                break;
            case 202:
                // arg1 values 1 to 4 show the dialog with that id; any other value, such as 0 or
                // 7, shows dialog 0, which gets the connection error text.
                switch (message.arg1) {
                    case 1:
                        activity.showDialog(1);
                        break;
                    case 2:
                        activity.showDialog(2);
                        break;
                    case 3:
                        activity.showDialog(3);
                        break;
                    case 4:
                        activity.showDialog(4);
                        break;
                    default:
                        activity.showDialog(0);

                }
                break;
            default:
                break;
        }
    }
}
