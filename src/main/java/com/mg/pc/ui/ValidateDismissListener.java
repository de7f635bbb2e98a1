/*
 * Dialog button handler that dismisses the dialog, calls goHome on the validation activity and
 * finishes it, whichever button was pressed.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class ValidateDismissListener
    implements DialogInterface.OnClickListener
{

    ValidateDismissListener(PCValidateActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.goHome();
        activity.finish();
    }

    final PCValidateActivity activity;
}
