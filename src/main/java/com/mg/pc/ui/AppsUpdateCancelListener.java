/*
 * Cancels the owning AppsUpdateTask without interrupting its thread when its progress dialog is
 * cancelled.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class AppsUpdateCancelListener
    implements DialogInterface.OnCancelListener
{

    AppsUpdateCancelListener(AppsUpdateTask task)
    {
        super();
        this.task = task;
    }

    public void onCancel(DialogInterface dialog)
    {
        task.cancel(false);
    }

    final AppsUpdateTask task;
}
