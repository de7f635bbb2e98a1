/*
 * Button handler that only closes the login activity, dropping whatever action it was opened for.
 */
package com.mg.pc.ui;

import android.view.View;

class CancelClickListener
    implements View.OnClickListener
{

    CancelClickListener(PCLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final PCLoginActivity activity;
}
