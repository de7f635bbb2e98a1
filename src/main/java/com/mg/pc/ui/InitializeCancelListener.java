/*
 * Cancels the owning InitializeTask without thread interruption when its progress dialog is
 * cancelled.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class InitializeCancelListener
    implements DialogInterface.OnCancelListener
{

    InitializeCancelListener(InitializeTask task)
    {
        super();
        this.task = task;
    }

    public void onCancel(DialogInterface dialog)
    {
        task.cancel(false);
    }

    final InitializeTask task;
}
