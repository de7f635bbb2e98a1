/*
 * Dialog button handler that dismisses the dialog, finishes the login activity, then opens the
 * extra licenses page in the browser activity.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class ExitAndLicensesDialogListener implements DialogInterface.OnClickListener
{

	final PCLoginActivity activity;
	
	ExitAndLicensesDialogListener(PCLoginActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
        dialog.dismiss();
        activity.exitApp();
        activity.openExtraLicenses();
	}
	
	
}
