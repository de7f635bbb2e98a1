package com.mg.pc.ui;

import android.view.View;

class CancelClickListener
    implements View.OnClickListener
{

    CancelClickListener(PCLoginActivity pcloginactivity)
    {
        super();
        activity = pcloginactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    final PCLoginActivity activity;
}
