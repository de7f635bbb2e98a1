package com.mg.ui.components;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages from the proxy client for URLs loaded through the proxy by the holding
 * MPCWebView.
 */
class FallbackHandler extends Handler {
	final MPCWebView webView;
	
	FallbackHandler(MPCWebView webView) {
		this.webView = webView;
	}
	
	/**
	 * Message 201 is ignored; message 202 carries a string from which the URL to load is built.
	 */
	@Override
	public void handleMessage(Message msg) {		
		switch(msg.what){
			case 201:
				// Unlike NavigationHandler, a declined proxy fetch loads nothing here, so the
				// resource is not shown directly.
				break;
				
			case 202:
				if (msg.obj != null) {
					String reason = (String)msg.obj;
					// Built the same way as in NavigationHandler, using the last URL passed to
					// loadUrl as the base.
					webView.loadUrlDirectly(webView.urlResolver.buildUrl(webView.getContext(), reason, webView.tokenStore, webView.currentUrl.toString()));
				}			
				break;
		}
	}
}
