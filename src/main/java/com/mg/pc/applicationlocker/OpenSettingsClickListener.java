/*
 * On each click of its view, opens SettingsActivity from the given MainActivity through an
 * explicit intent.
 */
package com.mg.pc.applicationlocker;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	OpenSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SettingsActivity.class);
		activity.startActivity(intent);
	}
}
