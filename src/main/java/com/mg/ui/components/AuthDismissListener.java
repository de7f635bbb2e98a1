/*
 * Cancels the pending HTTP authentication request when the credentials dialog shown by
 * MPCWebViewClient is cancelled without pressing a button.
 */
package com.mg.ui.components;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Cancel listener for authentication dialog 
 */
class AuthDismissListener implements DialogInterface.OnCancelListener {
	final MPCWebViewClient client;
	private final HttpAuthHandler handler;
    AuthDismissListener(MPCWebViewClient client, HttpAuthHandler handler) {
    	this.client = client;
    	this.handler = handler;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// Declines the request, so the page load goes ahead without credentials.
		handler.cancel();
		
	}
	
}
