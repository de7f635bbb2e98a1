/*
 * Receives the empty message from HistoryLoadTask once loading ends, then dismisses the activity's
 * progress dialog and shows the loaded history.
 */
package com.mg.ui.activities;

import android.os.Handler;
import android.os.Message;

class HistoryLoadHandler extends Handler {
    final HistoryLoadTask loader;

    HistoryLoadHandler(final HistoryLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        loader.activity.progressDialog.dismiss();
        loader.activity.showHistory();
    }
}
