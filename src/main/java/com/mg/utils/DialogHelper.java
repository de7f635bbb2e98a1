package com.mg.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.app.StringIds;

/**
 * Builds the app's simple dialogs.
 */
public class DialogHelper {

	/**
	 * Shows a dialog with an icon, a title and a message. OK runs onConfirm; Cancel only closes the
	 * dialog.
	 */
	public static void showConfirmDialog(Activity activity, int iconId, int titleId, int messageId,
			DialogInterface.OnClickListener onConfirm) {
		// The dialog is not returned, so callers cannot dismiss it themselves. Passing null to the
		// negative button lets Cancel just close it.
		new AlertDialog.Builder(activity)
				.setIcon(iconId)
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(StringIds.ok, onConfirm)
				.setNegativeButton(StringIds.Commons_Cancel, null)
				.show();
	}
}
