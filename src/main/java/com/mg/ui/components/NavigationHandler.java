package com.mg.ui.components;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages from the proxy client for page loads and history navigation started by the
 * holding MPCWebView.
 */
class NavigationHandler extends Handler {
	final MPCWebView webView;
	
	NavigationHandler(MPCWebView webView) {
		this.webView = webView;
	}
	
	/**
	 * Message 201 falls back to loading without the proxy, depending on arg1; message 202
	 * carries a string from which the URL to load is built.
	 */
	@Override
	public void handleMessage(Message msg) {		
		switch(msg.what){
			case 201:
				// arg1 0 repeats a plain load of currentUrl and arg1 1 repeats the saved history
				// move; any other value does nothing.
				switch (msg.arg1) {
					case 0:
						// currentUrl holds the address before the Gmail rewrite in loadUrl, so
						// that rewrite is not applied here.
						webView.loadUrlDirectly(webView.currentUrl);
						break;
					
					case 1:
						webView.goBackOrForwardDirectly(webView.pendingOffset);
						break;
				}
				break;
				
			case 202:
				// A 202 without a payload is ignored, which leaves the page unchanged.
				if (msg.obj != null) {
					String reason = (String)msg.obj;
					// Throws NullPointerException if currentUrl was never set.
					webView.loadUrlDirectly(webView.urlResolver.buildUrl(webView.getContext(), reason, webView.tokenStore, webView.currentUrl.toString()));
				}			
				break;
		}
	}
}
