/*
 * Dialog button handler that dismisses the dialog and then finishes the login activity through its
 * exitApp method.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
	
	final PCLoginActivity activity;
	
	ExitDialogListener(PCLoginActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitApp();
        
	}

}
