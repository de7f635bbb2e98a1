/*
 * Handles the Proceed button of the credentials dialog: reads the typed user name and password
 * from the dialog view, stores them in the WebView under the host and realm, then answers the
 * pending HTTP authentication request with them.
 */
package com.mg.ui.components;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.ViewIds;

/**
 * Click listener for authentication dialog "Proceed" button
 */
class AuthProceedListener implements DialogInterface.OnClickListener {
	final MPCWebViewClient client;
	private final View dialogView;
	private final WebView webView;
	private final String host;
	private final String realm;
	private final HttpAuthHandler handler;
    AuthProceedListener(MPCWebViewClient client, View dialogView, WebView webView, String host, String realm, HttpAuthHandler handler) {
    	this.client = client;
    	this.dialogView = dialogView;
        this.webView = webView;
        this.host = host;
        this.realm = realm;
        this.handler = handler;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String username = ((EditText)dialogView.findViewById(ViewIds.username_edit)).getText().toString();
		String password = ((EditText)dialogView.findViewById(ViewIds.password_edit)).getText().toString();
		
		((MPCWebView)webView).setHttpAuthUsernamePassword(host, realm, username, password);
		
		// The pair is stored before proceeding, so a later request for the same host and realm can
		// reuse it without a dialog when the handler permits reuse.
		handler.proceed(username, password);		
	}
}
