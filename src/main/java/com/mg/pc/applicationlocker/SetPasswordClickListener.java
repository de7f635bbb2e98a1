/*
 * Checks the two password fields of a dialog. When both hold at least six characters and match, it
 * passes the password to AppLockManager and cancels the dialog; otherwise it shows a toast and
 * leaves the dialog open.
 */
package com.mg.pc.applicationlocker;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.StringIds;
import com.app.ViewIds;

class SetPasswordClickListener implements View.OnClickListener {
	final BaseActivity activity;
	private final Dialog dialog;

	SetPasswordClickListener(BaseActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String pass = ((EditText) dialog.findViewById(ViewIds.pass)).getText().toString();
		String pass2 = ((EditText) dialog.findViewById(ViewIds.confirm_pass)).getText().toString();
		// Length is checked before equality, so "abc" typed twice shows the minimum-length
		// message, not the mismatch one.
		if (pass.length() < 6 || pass2.length() < 6) {
			Toast.makeText(activity, StringIds.pass_min_6, Toast.LENGTH_LONG).show();
		} else if (!pass.equals(pass2)) {
			Toast.makeText(activity, StringIds.pass_no_matched, Toast.LENGTH_LONG).show();
		} else {
			AppLockManager.initialize(activity.getApplicationContext()).setUnlockedWithPassword(pass);
			// cancel, unlike dismiss, also fires the dialog's cancel listener if one is set.
			dialog.cancel();
		}
	}
}
