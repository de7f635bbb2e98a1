package com.mg.pc.ui;

import android.view.View;

class ValidateSubmitListener
    implements android.view.View.OnClickListener
{

    ValidateSubmitListener(PCValidateActivity pcvalidateactivity)
    {
        super();
        activity = pcvalidateactivity;
    }

    public void onClick(View view)
    {
        if(!activity.passwordField.getText().toString().equals("") && !activity.loginField.getText().toString().equals(""))
            activity.filterStore.validateUser(activity.userName, activity.loginField.getText().toString(), activity.passwordField.getText().toString(), "", activity.validateHandler);
    }

    final PCValidateActivity activity;
}
