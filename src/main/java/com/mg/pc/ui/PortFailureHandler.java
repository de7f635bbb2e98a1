/*
 * Handler that reacts only to message code 202 by showing an alert with the port-failure text,
 * whose two buttons only close it. Other codes are ignored, and a failure to build or show the
 * dialog is logged.
 */
package com.mg.pc.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.app.StringIds;

class PortFailureHandler extends Handler {
	final PCSettingsActivity activity;

	PortFailureHandler(PCSettingsActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 202:
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle(android.R.string.dialog_alert_title);
				builder.setMessage(activity
						.getString(StringIds.rac_port_failure_msg));
				builder.setPositiveButton(android.R.string.ok, null);
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.create().show();
				// Returning after a successful show skips the catch and the break below.
				return;
			} catch (Exception exception) {
				Log.e("", "", exception);
			}
			break;
		}
	}
}
