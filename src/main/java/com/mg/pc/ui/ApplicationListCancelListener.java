/*
 * Cancels the owning ApplicationListLoadTask, allowing its thread to be interrupted, when the
 * loading dialog is cancelled.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class ApplicationListCancelListener
    implements DialogInterface.OnCancelListener
{

    ApplicationListCancelListener(ApplicationListLoadTask task)
    {
        super();
        this.task = task;
    }

    public void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }

    final ApplicationListLoadTask task;
}
