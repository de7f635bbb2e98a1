package com.mg.pc.ui;

import android.content.DialogInterface;

class AppsUpdateCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    AppsUpdateCancelListener(AppsUpdateTask appsupdatetask)
    {
        super();
        task = appsupdatetask;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        task.cancel(false);
    }

    final AppsUpdateTask task;
}
