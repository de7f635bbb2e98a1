/*
 * Submit handler that calls validateUser only when both the password and login fields are
 * non-empty. It passes the stored userName, the login, the password and an empty fourth argument,
 * and replies go to validateHandler.
 */
package com.mg.pc.ui;

import android.view.View;

class ValidateSubmitListener
    implements View.OnClickListener
{

    ValidateSubmitListener(PCValidateActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        if(!activity.passwordField.getText().toString().equals("") && !activity.loginField.getText().toString().equals(""))
            activity.serverClient.validateUser(activity.userName, activity.loginField.getText().toString(), activity.passwordField.getText().toString(), "", activity.validateHandler);
    }

    final PCValidateActivity activity;
}
