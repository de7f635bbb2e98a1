/*
 * Settings-screen handler for message codes. Code 201 disables device admin. Code 202 re-checks
 * the filter preference and then shows dialog 0 unless the activity is finishing. Any other code
 * is ignored.
 */
package com.mg.pc.ui;

import android.os.Handler;
import android.os.Message;

class SettingsHandler extends Handler
{

    SettingsHandler(PCSettingsActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 201: 
            activity.disableDeviceAdmin();
            return;

        case 202: 
            activity.enableFilterPref.setChecked(true);
            break;
        }
        if(!activity.isFinishing())
            activity.showDialog(0);
    }

    final PCSettingsActivity activity;
}
