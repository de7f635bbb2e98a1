/*
 * Handles the Cancel button of the credentials dialog shown by MPCWebViewClient by declining the
 * pending HTTP authentication request; cancelling the dialog any other way goes through
 * AuthDismissListener instead.
 */
package com.mg.ui.components;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Click listener for authentication dialog "Cancel" button
 */
class AuthNegativeListener implements DialogInterface.OnClickListener {
	final MPCWebViewClient client;
	private final HttpAuthHandler handler;
    AuthNegativeListener(MPCWebViewClient client, HttpAuthHandler handler) {
    	this.client = client;
    	this.handler = handler;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		
	}
}
