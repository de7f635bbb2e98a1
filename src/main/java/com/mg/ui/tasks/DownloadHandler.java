/*
 * Handles any message by calling the owning downloader's onFinished, on the thread whose Looper it
 * was bound to.
 */
package com.mg.ui.tasks;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {

	final FileDownloader owner;
	DownloadHandler( FileDownloader owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		  owner.callback.onFinished();
	}
	
}
