/*
 * Runs when a dialog is cancelled and passes lock state 1 to the activity's lockStateCallback;
 * what 1 means is decided by that callback.
 */
package com.mg.pc.applicationlocker;

import android.content.DialogInterface;

class ActivityCancelListener implements DialogInterface.OnCancelListener {
	final BaseActivity activity;

	ActivityCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.lockStateCallback.setLockState(1);
	}
}
