package com.mg.ui.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.Toast;

import com.mg.pc.server.BaseUriStore;
import com.mg.pc.server.LoginState;
import com.mg.pc.server.ServerClient;
import com.mg.pc.server.TokenStore;
import com.mg.settings.AppSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A class that functions as a WebView, but contains an internal WebViewClient for customized
 * behavior.
 * 
 * @see MPCWebViewClient
 */
public class MPCWebView extends WebView {
	private static final String TAG = "SafeWebView";
	/**
	 * Shared by every instance; set once by the first constructor so the reflective lookup runs
	 * only once per process.
	 */
	private static boolean methodsLoaded = false;
	private static Method onPauseMethod = null;
	private static Method onResumeMethod = null;
	private LoginState proxySettings;
	public String currentUrl;
	private ServerClient serverClient;
	/**
	 * 100 means idle; the WebView's own progress is never read, so callers see only what
	 * setProgress and finishLoading store here.
	 */
	private int progress = 100;
	private boolean loading = false;
	private Context context;
	BaseUriStore urlResolver;
	TokenStore tokenStore;
	/**
	 * Step count of the last history move sent through the proxy, read back by NavigationHandler
	 * when it falls back to WebView's own navigation.
	 */
	int pendingOffset;
	
	/**
	 * Receives proxy results for loadUrl and goBackOrForward, including the fallback to a direct
	 * load.
	 */
	Handler proxyHandler = new NavigationHandler(this); 
	/**
	 * Receives proxy results for loadThroughProxy; it has no fallback when the proxy declines.
	 */
	Handler fallbackHandler = new FallbackHandler(this); 
	
	/**
	 * Constructor
	 * 
	 * @param context Gets passed on to super.
	 */
	public MPCWebView(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param context Gets passed on to super
	 * @param attrs Gets passed on to super
	 */
	public MPCWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		// The helpers must exist before the client and settings below, since both may consult the
		// login state straight away.
		this.serverClient = new ServerClient(context);
		this.urlResolver = new BaseUriStore(context);
		this.tokenStore = new TokenStore(context);
		this.proxySettings = new LoginState(context);
				
		// always register internal WebViewClient to handle URL-loading internally
		this.setWebViewClient(new MPCWebViewClient(this.proxySettings));
		
		// configure javascript, zoom, caching, etc.
		this.configureSettings();
		
		// look up WebView's onPause() and onResume() methods once
		loadPauseResumeMethods();
	}
	
	/**
	 * Pre-reflect onPause & onResume methods. If the lookup fails, both methods are left null.
	 */
	private void loadPauseResumeMethods() {
		// Both methods stay null if either lookup fails, so pauseWebView and resumeWebView then do
		// nothing.
		if (!methodsLoaded) {
			try {				
				onPauseMethod = WebView.class.getMethod("onPause");
				onResumeMethod = WebView.class.getMethod("onResume");
			} catch (SecurityException e) {
				Log.e(TAG, "loadMethods(): " + e.getMessage());
				onPauseMethod = null;
				onResumeMethod = null;
			} catch (NoSuchMethodException e) {
				Log.e(TAG, "loadMethods(): " + e.getMessage());
				onPauseMethod = null;
				onResumeMethod = null;
			}
			// Set even after a failure, so a failed lookup is not retried by later instances.
			methodsLoaded = true;
		}
	}
	
	/**
	 * Overrides the default implementation of WebView.onTouchEvent to intercept when the user
	 * touches the WebView and set the appropriate zoom buttons according to the number of pointers
	 * active.
	 * 
	 * @see WebView#onTouchEvent(MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				// Zoom is turned on only while two or more fingers are down, which leaves
				// single-finger taps and scrolls free of zoom handling.
				if (event.getPointerCount() > 1) {
					getSettings().setBuiltInZoomControls(true);
					getSettings().setSupportZoom(true);
				} else {
					getSettings().setBuiltInZoomControls(false);
					getSettings().setSupportZoom(false);
				}				
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				// Zoom is switched off again on every lift, so it never stays on after a pinch
				// ends.
				getSettings().setBuiltInZoomControls(false);
				getSettings().setSupportZoom(false);
				break;
		}
		// by default, hand event on to super
		return super.onTouchEvent(event);
	}
	
	/**
	 * Encapsulates calling Context.startActivity in a try..catch block. We would use this if a
	 * user clicked on a link that started a non-passthru activity and an ActivityNotFoundException
	 * was thrown, e.g. if the user follows a link containing the rtsp:// protocol. 
	 * 
	 * @param intent The Intent to express the desired activity.
	 */
	public void startIntentActivity(Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(this.getClass().getSimpleName(), "Exception while opening application from MPCWebView", e);
			Toast.makeText(context, "Please install a suitable application", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Calls {@link Context#startActivity(Intent)} with the given uri.
	 * 
	 * @param uri The URI to load
	 */
	void startViewUri(Uri uri) {
		// Unlike startIntentActivity this does not catch ActivityNotFoundException; the caller
		// gets the exception.
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	/**
	 * Loads the given URL through the application's proxy server 
	 * 
	 * @param url The URL to load
	 */
	public void loadThroughProxy(String url) {
		serverClient.fetchUrl(url, fallbackHandler, false);
	}
	
	/**
	 * Returns whether or not the proxy is enabled for this WebView, i.e. whether the user is
	 * logged in.
	 */
	public boolean isProxyEnabled() {
		// The proxy is in use exactly while the user is logged in; no other state changes this.
		if (this.proxySettings.isLoggedIn()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Configures the WebView to enable Javascript, zooming and a custom application cache
	 * directory.
	 * 
	 */
	public void configureSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);		
		settings.setLoadsImagesAutomatically(AppSettings.getInstance().getPreferences().getBoolean("BrowserEnableImages", true));		
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(false);
		settings.setSaveFormData(AppSettings.getInstance().getPreferences().getBoolean("BrowserEnableFormData", true));
		settings.setSavePassword(AppSettings.getInstance().getPreferences().getBoolean("BrowserEnablePasswords", true));
		// The stored preference must be the exact name of a ZoomDensity constant; any other value
		// makes valueOf throw.
		settings.setDefaultZoom(WebSettings.ZoomDensity.valueOf(AppSettings.getInstance().getPreferences().getString("DefaultZoomLevel", WebSettings.ZoomDensity.MEDIUM.toString())));
		CookieManager.getInstance().setAcceptCookie(AppSettings.getInstance().getPreferences().getBoolean("BrowserEnableCookies", true));
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setSupportMultipleWindows(true);
		setLongClickable(true);		
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setDrawingCacheEnabled(true);

		// clear saved form data
		WebViewDatabase db = WebViewDatabase.getInstance(context);		
		// Runs on every construction, so form data saved by earlier WebViews is cleared each time
		// a new one is made.
		db.clearFormData();

		settings.setDatabaseEnabled(true);
		
		settings.setDomStorageEnabled(true);
		// This starts zoom controls on, but the first touch event turns them off until a
		// multi-finger gesture.
		settings.setBuiltInZoomControls(true);
		
		// an empty string selects the default user-agent
		settings.setUserAgentString("");	
		settings.setAppCachePath(context.getDir("appcache", 0).getAbsolutePath());
		// 20 * 1024 * 1024 = 20,971,520 bytes, a 20 MB application cache.
		settings.setAppCacheMaxSize(20 * 1024 * 1024);
		settings.setAppCacheEnabled(true);
		// Cached copies are used even when stale; the network is used only when there is no cached
		// copy.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	// cache if possible
		settings.setAllowFileAccess(true);
	}
	
	/**
	 * Does nothing.
	 */
	public void onReady() {}
	
	/**
	 * Allows other classes (e.g. the client class) to tell us when a page is loading
	 */
	public void startLoading() {
		this.loading = true;
	}
	
	/**
	 * Allows other classes (e.g. the client class) to tell us when a page has finished loading
	 */
	public void finishLoading() {
		progress=100;
		loading = false;
	}
	
	/**
	 * Returns whether or not this WebView is currently loading.
	 * 
	 * @return True iff the WebView is not done loading.
	 */
	public boolean isLoading() {
		return loading;
	}	
	
	/**
	 * Pauses the WebView's current activity.
	 */
	public void pauseWebView() {
		if (onPauseMethod != null) {
			try {
				onPauseMethod.invoke(this);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "doOnPause(): " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e(TAG, "doOnPause(): " + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.e(TAG, "doOnPause(): " + e.getMessage());
			}
		}
	}
	
	public String getLoadedUrl() {
		// Throws NullPointerException if no URL has been loaded yet, as currentUrl starts null.
		return currentUrl.toString();
	}	
	
	/**
	 * Re-implementation of WebView#getProgress() to support WebView-managed progress information
	 */
	@Override
	public int getProgress() {
		return progress;
	}
	
	/**
	 * Re-implementation of WebView#goBackOrForward(). While logged in, the target history entry
	 * is fetched through the proxy; if there is no such entry, the current URL is fetched again.
	 * Either way currentUrl follows the entry shown, so a reload loads that page.
	 * 
	 * @param steps Zero-valued int indicates reload, positive int indicates forward, and negative
	 * int indicates backward
	 */
	@Override
	public void goBackOrForward(int steps) {		
		// get list
		WebBackForwardList history = copyBackForwardList();
		// A history move of steps from index targets index + steps; with index 3 and steps -1 that
		// is entry 2.
		int index = history.getCurrentIndex();	
		
		// look up the target entry
		WebHistoryItem targetItem = history.getItemAtIndex(index + steps);
		if (proxySettings.isLoggedIn()) {
			// Saved first so a fallback message from the proxy can repeat the same move directly.
			pendingOffset = steps;
			if (targetItem != null) {
				currentUrl = targetItem.getUrl();
				// The true flag is passed only for a history entry; a missing entry refetches
				// currentUrl with false.
				serverClient.fetchUrl(targetItem.getUrl(), proxyHandler, true);
			} else {
				// Throws NullPointerException if currentUrl was never set.
				serverClient.fetchUrl(currentUrl.toString(), proxyHandler, false);
			}
		} else {
			if (targetItem != null) {
				currentUrl = targetItem.getUrl();
			}
			super.goBackOrForward(steps);
		}	
	}
	
	/**
	 * Resumes the WebView's current activity.
	 */
	public void resumeWebView() {
		if (onResumeMethod != null) {
			try {				
				onResumeMethod.invoke(this);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "doOnResume(): " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e(TAG, "doOnResume(): " + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.e(TAG, "doOnResume(): " + e.getMessage());
			}
		}
		// reload() is overridden to only query the login state, so resuming does not load the page
		// again.
		reload();
	}
	
	/**
	 * Encapsulates super.loadUrl(String). While logged in, the URL is fetched through the proxy
	 * instead.
	 */
	@Override
	public void loadUrl(String url) {		
		// Every load first empties the cache, including its disk files, which undoes
		// LOAD_CACHE_ELSE_NETWORK between loads.
		System.gc();
		clearCache(true);
		// Stored before the rewrite below, so currentUrl keeps the address the caller asked for.
		currentUrl = url;
		// Only this exact address is rewritten, ignoring letter case; no other Gmail URL is.
		if (url.equalsIgnoreCase("http://www.gmail.com")) {
			url = "https://mail.google.com/mail/?ui=1";
		}
		
		if (proxySettings.isLoggedIn()) {
			serverClient.fetchUrl(url, proxyHandler, false);
		} else {
			super.loadUrl(url);
		}
	}
	
	/**
	 * Reloading is disabled; only the login state is queried.
	 */
	@Override
	public void reload() {
		// The result is discarded; the call has no use beyond any side effect inside isLoggedIn.
		proxySettings.isLoggedIn();
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	/**
	 * Loads the URL with WebView's own implementation, bypassing the proxy.
	 */
	void loadUrlDirectly(String url) {
		// Needed by the handlers: calling loadUrl here would send the URL back through the proxy.
		super.loadUrl(url);
	}
	
	/**
	 * Navigates the history with WebView's own implementation, bypassing the proxy.
	 */
	void goBackOrForwardDirectly(int steps) {
		super.goBackOrForward(steps);
	}
}
