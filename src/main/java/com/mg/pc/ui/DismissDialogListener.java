package com.mg.pc.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{

	DismissDialogListener(PCSettingsActivity pcsettingsactivity)
	{
		activity = pcsettingsactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
	}

	final PCSettingsActivity activity;
}
