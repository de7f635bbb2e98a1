package com.mg.pc.ui;

import android.view.View;

class ValidateCancelListener
    implements android.view.View.OnClickListener
{

    ValidateCancelListener(PCValidateActivity pcvalidateactivity)
    {
        super();
        activity = pcvalidateactivity;
    }

    public void onClick(View view)
    {
        activity.goHome();
        activity.finish();
    }

    final PCValidateActivity activity;
}
