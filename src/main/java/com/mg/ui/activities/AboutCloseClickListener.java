/*
 * Click listener that closes the about screen by finishing the activity it was given when it was
 * constructed.
 */
package com.mg.ui.activities;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutCloseClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
        return;
    }
}
