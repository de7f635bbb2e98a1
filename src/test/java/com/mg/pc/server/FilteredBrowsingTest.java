package com.mg.pc.server;

import static com.mg.pc.ui.PcTestSupport.await;
import static com.mg.pc.ui.PcTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.ViewIds;
import com.mg.ui.activities.MPCBrowserMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.FilterServer;

/** With the filter on, the browser's loads go through the filter server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FilteredBrowsingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		FilterServer.start();
	}

	@After
	public void tearDown() {
		FilterServer.stop();
	}

	@Test
	public void allowedHostLoadsAndBlockedHostShowsTheBlockPage() throws Exception {
		signUp();
		// Filtering is switched on after sign-up; the loads below depend on this state.
		new LoginState(context).setState(true);
		MPCBrowserMain browser = Robolectric.buildActivity(MPCBrowserMain.class).setup().get();
		WebView webView = (WebView) browser.findViewById(ViewIds.webview);

		open(browser, "ok.example/page");
		// The load is polled because the filter answer comes back in the background.
		await(() -> "http://ok.example/page".equals(shadowOf(webView).getLastLoadedUrl()));

		open(browser, "www.blocked.example/x");
		// Built from the same device id and token the app sends, so the whole URL must match
		// exactly, parameter order and encoding included.
		String blockPage = "http://127.0.0.1:8181/block?url=http%3A%2F%2Fwww.blocked.example%2Fx&reason=Adult&udid="
				+ ServerClient.resolveDeviceId(context) + "&regkey=" + new TokenStore(context).getToken();
		await(() -> blockPage.equals(shadowOf(webView).getLastLoadedUrl()));

		// a server that does not know the device (403) lets the page load as it is
		FilterServer.start();
		open(browser, "www.games.example/play");
		await(() -> "http://www.games.example/play".equals(shadowOf(webView).getLastLoadedUrl()));
	}

	/**
	 * Types the address into the URL field and presses Go, as a user would.
	 */
	private static void open(MPCBrowserMain browser, String address) {
		((EditText) browser.findViewById(ViewIds.UrlText)).setText(address);
		browser.findViewById(ViewIds.GoBtn).performClick();
	}
}
