/*
 * Dialog button handler that dismisses the clicked dialog, whichever button was pressed.
 */
package com.mg.pc.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{

	DismissDialogListener(PCSettingsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	final PCSettingsActivity activity;
}
