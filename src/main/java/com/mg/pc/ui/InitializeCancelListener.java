package com.mg.pc.ui;

import android.content.DialogInterface;

class InitializeCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    InitializeCancelListener(InitializeTask initializetask)
    {
        super();
        task = initializetask;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        task.cancel(false);
    }

    final InitializeTask task;
}
