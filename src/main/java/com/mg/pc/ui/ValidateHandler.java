/*
 * Handler for validation replies. Code 201 unlocks and finishes the activity, and code 202 shows
 * dialog 0 only when arg1 is 0 or 3. Any other code or arg1 value is ignored.
 */
package com.mg.pc.ui;

import android.os.Handler;
import android.os.Message;

class ValidateHandler extends Handler
{

    ValidateHandler(PCValidateActivity activity)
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
            activity.unlockAndFinish();
            return;

        case 202: 
            switch(message.arg1)
            {
            default:
                return;

            case 3:
            case 0:
                activity.showDialog(0);
                return;
            }
        }
    }

    final PCValidateActivity activity;
}
