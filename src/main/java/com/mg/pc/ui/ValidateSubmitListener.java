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
        if(!activity.passwordEdit.getText().toString().equals("") && !activity.userNameEdit.getText().toString().equals(""))
            activity.loginClient.loginWithDeviceId(activity.deviceId, activity.passwordEdit.getText().toString(), activity.userNameEdit.getText().toString(), "", activity.responseHandler);
    }

    final PCValidateActivity activity;
}
