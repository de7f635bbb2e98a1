/*
 * On click, asks the SettingsActivity to show the dialog with id 1 through showDialog.
 */
package com.mg.pc.applicationlocker;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	ShowDialogClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1);
	}
}
