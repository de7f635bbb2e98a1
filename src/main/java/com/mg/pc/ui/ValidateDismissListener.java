package com.mg.pc.ui;

import android.content.DialogInterface;

class ValidateDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    ValidateDismissListener(PCValidateActivity pcvalidateactivity)
    {
        super();
        activity = pcvalidateactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.goHome();
        activity.finish();
    }

    final PCValidateActivity activity;
}
