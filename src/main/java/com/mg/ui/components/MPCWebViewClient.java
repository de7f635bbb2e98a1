package com.mg.ui.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.app.LayoutIds;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.common.Constants;
import com.mg.common.Utils;
import com.mg.events.EventCodeBase;
import com.mg.pc.server.LoginState;
import com.mg.settings.AppSettings;

/**
 * A class that restricts the capabilities of the application WebView, e.g. in order to keep
 * children from jumping to sites with mature content.
 */
public class MPCWebViewClient extends WebViewClient {		
	private LoginState proxySettings;
	
	/**
	 * Constructor
	 * 
	 * @param proxySettings The login state that decides whether pages go through the proxy
	 */
	public MPCWebViewClient(LoginState proxySettings) {

		this.proxySettings = proxySettings;
	}

	/**
	 * Returns URL of search engine with families safe-search
	 * 
	 * Note: This function adds the safe-search parameters of AllTheWeb, Vinden, Zoeken, Live,
	 * MSN, Bing, Google, Yahoo, Dogpile, Lycos and YouTube.
	 * 
	 * @param safeUrl The URL to check
	 * @return The URL with safe-search parameters, or an empty string on error
	 */
	private static String getSafeUrl(String safeUrl) {
		try {

			// getHost returns null for URLs without an authority, such as about: or data: ones;
			// those are returned unchanged.
			Uri uri = Uri.parse(safeUrl);

			// Parameters are appended to the raw string, so they begin with '&' even on a URL with
			// no query; the result is not re-parsed.
			StringBuilder sb = new StringBuilder(safeUrl);
			String host = uri.getHost();
			if (host == null) {
				return safeUrl;
			}
			String path = uri.getPath();
			String query = uri.getQuery();

			if (host.contains("alltheweb")) {

				if (!safeUrl.contains("&copt_offensive=on")) {
					sb.append("&copt_offensive=on");
				}

			} else if (host.contains("vinden")
					&& !TextUtils.isEmpty(path)
					&& query != null 
					&& !query.contains("&ss=y")) {

				if (!safeUrl.contains("&ss=y")) {
					sb.append("&ss=y");
				}

			} else if (host.contains("zoeken")
					&& !TextUtils.isEmpty(path)
					&& query != null
					&& !query.contains("&ss=y")) {

				if (!safeUrl.contains("&ss=y")) {
					sb.append("&ss=y");
				}

			} else if (host.contains("live")
					&& path.contains("/search")
					&& query != null
					&& !query.contains("&adlt=strict")) {

				if (!safeUrl.contains("&adlt=strict")) {
					sb.append("&adlt=strict");
				}

			} else if (host.contains("msn")
					&& path.contains("/search")
					&& query != null 
					&& !query.contains("&adlt=strict")) {

				if (!safeUrl.contains("&adlt=strict")) {
					sb.append("&adlt=strict");
				}
				
			} else if (host.contains("bing")
					&& path.contains("/search")
					&& query != null 
					&& !query.contains("&adlt=strict")) {
				
				if (!safeUrl.contains("&adlt=strict")) {
					sb.append("&adlt=strict");
				}

			} else if (host.contains("google")
					&& safeUrl.contains("&q=")) {

				// For example ".../search?hl=en&q=cats" becomes
				// ".../search?hl=en&q=cats&safe=active". A URL where q comes first after '?' has
				// no "&q=" and is left alone.
				if (!safeUrl.contains("&safe=active")) {
					sb.append("&safe=active");
				}

			} else if (host.contains("yahoo")
					&& query != null
					&& (path.contains("/mobile/s")
							|| query.contains("/search") || path
								.contains("/search"))
					&& !path.contains("&vm=r")) {

				if (!safeUrl.contains("&vm=r")) {
					sb.append("&vm=r");
				}

			} else if (host.contains("dogpile")
					&& path.contains("/search/")
					&& query != null 
					&& !query.contains("&adultfilter=heavy")) {

				if (!safeUrl.contains("&adultfilter=heavy")) {
					sb.append("&adultfilter=heavy");
				}

			} else if (host.contains("search.lycos")
					&& query != null 
					&& !query.contains("&adf=on")) {

				if (!safeUrl.contains("&adf=on")) {
					sb.append("&adf=on");
				}

			} else if (host.contains("youtube")
					&& safeUrl.contains("&q=")
					&& !safeUrl.contains("&safe=active")) {	
				sb.append("&safe=active");
				
			}

			safeUrl = sb.toString();
			
		} catch (Exception e) {
			
			Log.e("Exception in MPCWebViewClient::getSafeString()", e.getMessage());
			// An empty result means the URL could not be parsed; onPageFinished then skips both
			// reloading and finishLoading.
			safeUrl = "";
			
		}
		
		return safeUrl;

	}
	
	private boolean switchUserAgent(WebView view, String url) {		
		boolean switched = false;
		
		String userAgent = view.getSettings().getUserAgentString();
		// Always sets the fixed agent, so this returns true only on the first call, when the
		// current agent differs.
		String newUserAgent = Constants.USER_AGENT;
		view.getSettings().setUserAgentString(newUserAgent);
		
		if (!userAgent.equals(view.getSettings().getUserAgentString())) {
			switched = true;
		}
		
		return switched;
	}
	
	/**
	 * Search requests to YouTube and Google are loaded through the proxy while logged in.
	 */
	@Override
	public void onLoadResource(WebView v, String url) {
		if ((url.startsWith("http://m.youtube.com")
				|| url.startsWith("http://www.m.youtube.com")
				|| url.startsWith("https://m.youtube.com")
				|| url.startsWith("https://www.m.youtube.com")
				|| url.startsWith("http://google")
				|| url.startsWith("https://google")
				|| url.startsWith("https://www.google")
				|| url.startsWith("http://www.google")
				)	
				&& url.contains("&q=") 		
				&& proxySettings.isLoggedIn()) {
			((MPCWebView)v).loadThroughProxy(url);
		}	

	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Reloads the page with its safe-search URL where needed; otherwise marks loading as finished
	 * and posts the finish-page event with the URL.
	 * 
	 * @see WebViewClient#onPageFinished(WebView, String)
	 */
	@Override
	public void onPageFinished(WebView v, String url) {
		try {
			
			String safeUrl = getSafeUrl(url);

			// This compares references; it holds only because the error path returns the literal
			// "" itself.
			if (safeUrl != null && safeUrl != "") {

				// reload when logged in and the safe URL differs, or when the user agent
				// had to be switched
				if ((proxySettings.isLoggedIn() && !TextUtils.equals(url, safeUrl))
						|| switchUserAgent(v, url)) {
					
					// Mail pages are never reloaded, and they also skip finishLoading, so they
					// stay marked as loading.
					if (!url.contains("mail.google")) {
						// This goes through MPCWebView.loadUrl, so the reload passes through the
						// proxy when logged in.
						v.loadUrl(safeUrl);	
					}	
					
				} else {
					((MPCWebView)v).finishLoading();
					EventCodeBase.getInstance().postEvent("EVT_WEB_ON_PAGE_FINISHED", url); // Updates any listeners that a site has finished loading.
					
				}
			}
			super.onPageFinished(v, url);

		} catch (Exception e) {
		
			Log.e(this.getClass().getSimpleName(), "Exeption in MPCWebViewClient::onPageFinished()", e);
			
		}
		
	}
	
	/**
	 * Marks the WebView as loading and posts the start-page event with the URL being shown.
	 * 
	 * @see WebViewClient#onPageStarted(WebView, String, Bitmap)
	 */	
	@Override
	public void onPageStarted(WebView v, String url, Bitmap favicon) {
		// The replacement load is started, but this callback still reports about:start as the
		// started page.
		if(url.equals("about:start")){
			v.loadUrl("http://www.google.com/");
			
		}
		((MPCWebView)v).startLoading();
		EventCodeBase.getInstance().postEvent("EVT_WEB_ON_PAGE_STARTED", url); // Updates any listeners that a new site has started loading.
		super.onPageStarted(v, url, favicon);	
	}
	
	/**
	 * Tells the WebView to handle the request with an HTTP authentication dialog, unless stored
	 * credentials can be used.
	 */
	@Override
	public void onReceivedHttpAuthRequest (WebView view, HttpAuthHandler handler, String host, String realm) {
		Context context = ((MPCWebView)view).getContext();
		
		String username = null;
	    String password = null;
	    
	    boolean reuseHttpAuthUsernamePassword = handler
	    		.useHttpAuthUsernamePassword();
	    
	    // Values stored here by AuthProceedListener are used without asking the user, as long as
	    // the handler allows reuse.
	    if (reuseHttpAuthUsernamePassword && view != null) {
	    	String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
	    	if (credentials != null && credentials.length == 2) {
	    		username = credentials[0];
	    		password = credentials[1];
	    	}
	    }

	    // Reached only with no stored pair, so the two fills below never run.
	    if (username != null && password != null) {
	    	// stored credentials found, no need to spawn a Dialog
	    	handler.proceed(username, password);
	    } else {
	    	// put up the dialog to let the user type user name and password
	    	View v = LayoutInflater.from(context).inflate(LayoutIds.http_auth_dialog, null);

	    	// fill in the user name and password fields if values were stored
	    	if (username != null) {
	    		EditText usernameView = (EditText)v.findViewById(ViewIds.username_edit);
	    		usernameView.setText(username);
	    	}
	    	if (password != null) {
	    		EditText passwordView = (EditText)v.findViewById(ViewIds.password_edit);
	    		passwordView.setText(password);
	    	}

	    	// create the dialog
	    	AlertDialog dialog = new AlertDialog.Builder(context)
	    	.setTitle(String.format(
	    			context.getString(StringIds.HttpAuthenticationDialog_DialogTitle),
	    			host,
	    			realm))
	    			.setIcon(android.R.drawable.ic_dialog_alert)
	    			.setView(v)
	    			.setPositiveButton(StringIds.Commons_Proceed,
	    					new AuthProceedListener(this, v, view, host, realm, handler))
	    					.setNegativeButton(StringIds.Commons_Cancel,
	    							new AuthNegativeListener(this, handler))
	    							.setOnCancelListener(new AuthDismissListener(this, handler))
	    							.create();

	    	// show the soft keyboard
	    	dialog.getWindow().setSoftInputMode(
	    			WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    	dialog.show();

	    	// next focus
	    	v.findViewById(ViewIds.username_edit).requestFocus();

	    }
	    
	}
	
	/**
	 * Refuses to load pages with certificate errors.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Every certificate error cancels the load; there is no way to continue past it.
		handler.cancel();
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView v, String url) {
		// Every branch except about:blank and the somtoday one returns true, so the WebView never
		// navigates on its own and each load goes through MPCWebView.loadUrl.
		boolean override = false;
		
		if (url.equalsIgnoreCase("about:blank")) {
			// leave blank pages to the WebView

		} else if (url.startsWith("vnd.")) {				
			if (url.startsWith("vnd.youtube:")) {
				int qpos=url.indexOf("?");
				// For "vnd.youtube:abc?x=1", qpos is 15 and the id "abc" is taken from character
				// 12 up to 15.
				if(qpos>0){
					// video id between the scheme and the query
					String videoId=url.substring("vnd.youtube:".length(), qpos);
					((MPCWebView)v).startViewUri(Uri.parse(String.format("http://www.youtube.com/v/%s", videoId)));
				} else {					
					EventCodeBase.getInstance().postEvent("EVT_VND_URL", url);
				}
			} else {				
				EventCodeBase.getInstance().postEvent("EVT_VND_URL", url);
			}
			override = true;			
			
		} else if (url.startsWith("action:search?q=")) {			
			// The rest is put into the search URL as-is; it is not encoded again here.
			String terms=url.replace("action:search?q=", "");						
			String searchUrl = AppSettings.getInstance().getPreferences().getString("GeneralSearchUrl", Constants.DEFAULT_SEARCH_URL);			
			// The GeneralSearchUrl preference must contain one %s, where the search terms go.
			v.loadUrl(String.format(searchUrl, terms));			
			override = true;
			
		} else if (url.startsWith("mailto:")) {
			EventCodeBase.getInstance().postEvent("EVT_MAILTO_URL", url);
			override = true;
			
		} else if (url.startsWith("tel:")) {
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			((MPCWebView)v).startIntentActivity(i);
			override = true;
			
		} else if (url.startsWith("intent://maps") || url.startsWith("https://maps.google") || url.startsWith("http://maps.google")) {			

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			
			i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			((MPCWebView)v).startIntentActivity(i);
			override = true;
		
		} else if (url.contains("gomarus.somtoday")) {			
			// Returns false: only the user agent changes and the WebView loads the page itself,
			// outside the proxy.
			v.getSettings().setUserAgentString(Constants.USER_AGENT);	
			
		} else if(url.contains("market://")){			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			((MPCWebView)v).startIntentActivity(i);
			override = true;
			
		} else if (url.startsWith("rtsp://")){
			Intent mplayerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));			
		    ((MPCWebView)v).startIntentActivity(mplayerIntent);
			override = true;
			
		} else if (!url.startsWith("http://www.google.com/gwt/x?u=") && Utils.needsMobileTranscoding(v.getContext(), url)) {
			// The URL is inserted without encoding, so its own query mixes with the wrapper's.
			v.loadUrl(String.format("http://www.google.com/gwt/x?u=%s", url));
			override = true;

		} else {
			// Returning true after this load means MPCWebView.loadUrl, proxy included, decides how
			// the page is fetched.
			v.loadUrl(url);
			override = true;	
		}		
		return override;
	}
}
