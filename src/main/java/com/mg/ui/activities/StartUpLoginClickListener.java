/*
 * Dialog button handler that dismisses the dialog and opens PCLoginActivity with the extra Action
 * set to StartUp. startupLoginShown becomes true only when startActivity returns without throwing.
 * On failure the error is logged, the flag keeps its old value, and the dialog is already gone.
 */
package com.mg.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.mg.pc.ui.PCLoginActivity;

class StartUpLoginClickListener implements DialogInterface.OnClickListener {

    final MPCBrowserMain browser;

    StartUpLoginClickListener(final MPCBrowserMain browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            browser.startActivity(new Intent(browser, PCLoginActivity.class).putExtra("Action",
                    "StartUp"));
            browser.startupLoginShown = true;
        } catch (Exception e) {
            Log.e("MPCBrowserMain", "Exception startActivity: ", e);
        }
    }
}
