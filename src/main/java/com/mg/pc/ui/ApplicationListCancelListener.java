package com.mg.pc.ui;

import android.content.DialogInterface;

class ApplicationListCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    ApplicationListCancelListener(ApplicationListLoadTask applicationlistloadtask)
    {
        super();
        task = applicationlistloadtask;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        task.cancel(true);
    }

    final ApplicationListLoadTask task;
}
