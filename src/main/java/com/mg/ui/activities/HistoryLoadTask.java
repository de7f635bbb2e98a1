/*
 * Loads history away from the calling thread: the constructor starts a thread that loads history
 * and then signals HistoryLoadHandler.
 */
package com.mg.ui.activities;

import android.os.Handler;

class HistoryLoadTask implements Runnable {

    final HistoryListActivity activity;
    private Handler handler;

    public HistoryLoadTask(final HistoryListActivity activity) {
        this.activity = activity;
        // The no-argument Handler binds to the constructing thread's looper, so the constructor
        // must run on a thread that has one.
        this.handler = new HistoryLoadHandler(this);
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {

        activity.dataSource.loadHistory();
        handler.sendEmptyMessage(0);

    }
}
