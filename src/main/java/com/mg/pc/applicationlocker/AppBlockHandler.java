package com.mg.pc.applicationlocker;

import android.os.Handler;
import android.os.Message;

class AppBlockHandler extends Handler {

    final TopControlService service;

    AppBlockHandler(TopControlService service) {
        this.service = service;
    }

    /* invoked when a message is received in the handler queue */
    @Override
    public void handleMessage(Message msg) {
        service.checkTopApplication();
        // Each handled message schedules one more, so every message sent in keeps its own 500 ms
        // loop running.
        sendEmptyMessageDelayed(0, 500);

    }

}
