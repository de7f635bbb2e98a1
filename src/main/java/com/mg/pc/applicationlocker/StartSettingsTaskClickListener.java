/*
 * Builds a new LoadAppsTask on every click, since an AsyncTask instance can be executed only once.
 */
package com.mg.pc.applicationlocker;

import android.view.View;

class StartSettingsTaskClickListener implements View.OnClickListener {
	final SettingsActivity activity;

	StartSettingsTaskClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		new LoadAppsTask(activity).execute();
	}
}
