/*
 * Checks the rules the browser's jobs rest on, using a fresh MPCBrowserMain: how
 * MPCWebViewClient's private getSafeUrl adds safe-search parameters, which link schemes leave the
 * WebView for other apps, how the address field turns text into a URL, and how download file names
 * are chosen. Each test walks a table of cases, with the input first and the expected results
 * after. The input doubles as the assert message, so a failure names the case.
 */
package com.mg.ui.activities;

import static com.mg.pc.ui.PcTestSupport.await;
import static com.mg.ui.activities.BrowserJobsTest.browser;
import static com.mg.ui.activities.BrowserJobsTest.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.app.StringIds;
import com.app.ViewIds;
import com.mg.common.Constants;
import com.mg.ui.components.MPCWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The rules the browser jobs rest on: safe search, link schemes, the address field, file names. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
	/**
	 * Activities started by link handling are read back through this application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void safeSearchParametersAreAddedOnce() throws Exception {
		// getSafeUrl is private and static, so it is reached by reflection and invoked with a null
		// receiver.
		Method safe = MPCWebViewClient.class.getDeclaredMethod("getSafeUrl", String.class);
		safe.setAccessible(true);
		String[][] cases = {
				{ "https://www.google.com/search?hl=en&q=cats", "https://www.google.com/search?hl=en&q=cats&safe=active" },
				{ "https://www.google.com/search?hl=en&q=cats&safe=active", "https://www.google.com/search?hl=en&q=cats&safe=active" },
				// q first after '?' has no "&q=": left alone
				{ "https://www.google.com/search?q=cats", "https://www.google.com/search?q=cats" },
				{ "https://www.bing.com/search?q=cats", "https://www.bing.com/search?q=cats&adlt=strict" },
				{ "https://search.yahoo.com/search?p=cats", "https://search.yahoo.com/search?p=cats&vm=r" },
				{ "https://www.youtube.com/results?x=1&q=cats", "https://www.youtube.com/results?x=1&q=cats&safe=active" },
				{ "http://example.com/page", "http://example.com/page" },
				// no host: left as it is
				{ "about:blank", "about:blank" } };
		// Each case's input is also the assert message, so a failure names the URL.
		for (String[] c : cases) {
			assertEquals(c[0], c[1], safe.invoke(null, c[0]));
		}
	}

	@Test
	public void linkSchemesGoToTheirApps() {
		MPCBrowserMain b = browser();
		WebViewClient client = shadowOf(b.webView).getWebViewClient();
		// Each row holds the link, the expected action, the expected data and the package the
		// intent targets, or null when no component is set.
		String[][] intents = {
				{ "tel:123", Intent.ACTION_DIAL, "tel:123", null },
				{ "vnd.youtube:abc?x=1", Intent.ACTION_VIEW, "http://www.youtube.com/v/abc", null },
				{ "market://details?id=com.game", Intent.ACTION_VIEW, "market://details?id=com.game", "com.android.vending" },
				{ "rtsp://example.com/v", Intent.ACTION_VIEW, "rtsp://example.com/v", null },
				{ "https://maps.google.com/?q=zoo", Intent.ACTION_VIEW, "https://maps.google.com/?q=zoo", "com.google.android.apps.maps" } };
		// Each link must be taken from the WebView and start exactly the intent in its row.
		// vnd.youtube becomes a youtube.com/v URL without its query.
		for (String[] c : intents) {
			assertTrue(c[0], client.shouldOverrideUrlLoading(b.webView, c[0]));
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(c[0], c[1], started.getAction());
			assertEquals(c[0], c[2], started.getDataString());
			assertEquals(c[0], c[3], started.getComponent() == null ? null : started.getComponent().getPackageName());
		}
		// action:search puts the q value into DEFAULT_SEARCH_URL and loads the result in the
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(b.webView, "action:search?q=cats"));
		assertEquals(String.format(Constants.DEFAULT_SEARCH_URL, "cats"), lastUrl(b));
		// An ordinary http link is also taken over, but it is loaded in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(b.webView, "http://example.com/next"));
		assertEquals("http://example.com/next", lastUrl(b));
		// about:blank and the listed site are left to the WebView. The user agent stays
		// Constants.USER_AGENT, and none of the last four links started an activity.
		assertFalse(client.shouldOverrideUrlLoading(b.webView, "about:blank"));
		assertFalse(client.shouldOverrideUrlLoading(b.webView, "https://gomarus.somtoday.nl/"));
		assertEquals(Constants.USER_AGENT, b.webView.getSettings().getUserAgentString());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void addressFieldKeepsSchemesAndSearchesText() {
		MPCBrowserMain b = browser();
		EditText field = b.findViewById(ViewIds.UrlText);
		// Text with a scheme is loaded as typed, spaces included. Other text is trimmed and
		// becomes a search, with spaces turned into plus signs.
		String[][] cases = {
				{ "https://example.com/a b", "https://example.com/a b" },
				{ "about:blank", "about:blank" },
				{ "cats and dogs", String.format(Constants.DEFAULT_SEARCH_URL, "cats+and+dogs") },
				{ "  kids  ", String.format(Constants.DEFAULT_SEARCH_URL, "kids") } };
		for (String[] c : cases) {
			field.setText(c[0]);
			b.findViewById(ViewIds.GoBtn).performClick();
			assertEquals(c[0], c[1], lastUrl(b));
		}
	}

	/** The Content-Disposition name wins over the URL's; without one the URL's last segment counts. */
	@Test
	public void downloadFileNames() throws Exception {
		MPCBrowserMain b = browser();
		DownloadListener downloads = shadowOf(b.webView).getDownloadListener();
		// Each row holds the URL, the Content-Disposition and the expected name. A URL with no
		// last segment falls back to downloadfile.bin. Port 1 has no server behind it, and only
		// the start toast is checked.
		String[][] cases = {
				{ "http://127.0.0.1:1/get?id=7", "attachment; filename=\"story.txt\"", "story.txt" },
				{ "http://127.0.0.1:1/files/song.mp3", "", "song.mp3" },
				{ "http://127.0.0.1:1/files/song.mp3", null, "song.mp3" },
				{ "http://127.0.0.1:1/", null, "downloadfile.bin" } };
		for (String[] c : cases) {
			// Toasts are reset so each wait sees only this download's start toast.
			ShadowToast.reset();
			downloads.onDownloadStart(c[0], "ua", c[1], null, 0);
			String started = b.getString(StringIds.Main_DownloadStartedMsg, c[2]);
			await(() -> ShadowToast.showedToast(started));
		}
	}
}
