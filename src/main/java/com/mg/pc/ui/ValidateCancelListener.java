/*
 * Cancel button handler that calls goHome on the validation activity and then finishes it.
 */
package com.mg.pc.ui;

import android.view.View;

class ValidateCancelListener
    implements View.OnClickListener
{

    ValidateCancelListener(PCValidateActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.goHome();
        activity.finish();
    }

    final PCValidateActivity activity;
}
