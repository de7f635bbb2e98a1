/*
 * Drives the browser activity MPCBrowserMain one job at a time in Robolectric: loading addresses,
 * the WebView's client and chrome callbacks, the link context menu, downloads from a local
 * HttpServer, the history list, the About screen and the parental-control start-up. Each test
 * builds a fresh activity with browser(), calls the callbacks the WebView would call, and checks
 * what the activity shows, loads or starts. Work posted to the main thread runs when the main
 * looper is idled, and work on background threads is waited for with PcTestSupport.await.
 * BrowserRulesTest also uses browser and lastUrl.
 */
package com.mg.ui.activities;

import static com.mg.pc.ui.PcTestSupport.await;
import static com.mg.pc.ui.PcTestSupport.chooseFromMenu;
import static com.mg.pc.ui.PcTestSupport.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.data.HistoryDb;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.TopControlService;
import com.mg.pc.ui.PCLoginActivity;
import com.mg.ui.tasks.HistoryUpdater;
import com.mg.util.StorageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** One test a browser job, each through MPCBrowserMain (or the screen the job starts at). */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
	/**
	 * Activities started from the app are read back through this application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() creates, starts and resumes the activity, so its views and WebView clients are wired
	 * before a test touches them.
	 */
	static MPCBrowserMain browser() {
		return Robolectric.buildActivity(MPCBrowserMain.class).setup().get();
	}

	/**
	 * The URL last passed to loadUrl on the browser's WebView, as the shadow recorded it. It is
	 * null while nothing has been loaded.
	 */
	static String lastUrl(MPCBrowserMain b) {
		return shadowOf(b.webView).getLastLoadedUrl();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs posted main-thread work first, so a dialog shown through a post exists. It then returns
	 * the most recent AlertDialog, which may be an older one if no new dialog was shown.
	 */
	static AlertDialog dialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Waits until a toast with exactly this text has been shown. Several toasts appear only after
	 * background work ends.
	 */
	static void awaitToast(String text) throws InterruptedException {
		await(() -> ShadowToast.showedToast(text));
	}

	@Test
	public void openReloadStopAndCustomerLink() {
		MPCBrowserMain b = browser();
		EditText url = b.findViewById(ViewIds.UrlText);
		// Go with an empty address loads nothing.
		b.findViewById(ViewIds.GoBtn).performClick();
		assertNull(lastUrl(b));

		url.setText("example.com/kids");
		b.findViewById(ViewIds.GoBtn).performClick();
		assertEquals("http://example.com/kids", lastUrl(b));

		// Reload swaps the buttons: Stop shows while loading, and Reload shows again once Stop is
		// pressed.
		b.findViewById(ViewIds.updateBtn).performClick();
		assertEquals(View.VISIBLE, b.stopButton.getVisibility());
		assertEquals(View.INVISIBLE, b.reloadButton.getVisibility());
		b.findViewById(ViewIds.StopBtn).performClick();
		assertEquals(View.VISIBLE, b.reloadButton.getVisibility());
		assertEquals(View.INVISIBLE, b.stopButton.getVisibility());

		// after Back, Reload loads the page shown, not the one left
		shadowOf(b.webView).pushEntryToHistory("http://example.com/kids");
		// Two history entries are pushed so Back has a page to return to. Reload must then load
		// kids, the page Back returned to, and not owls.
		url.setText("example.com/owls");
		b.findViewById(ViewIds.GoBtn).performClick();
		shadowOf(b.webView).pushEntryToHistory("http://example.com/owls");
		b.onBackPressed();
		b.findViewById(ViewIds.updateBtn).performClick();
		assertEquals("http://example.com/kids", lastUrl(b));

		// textView1 acts as the customer link: a click loads the Customer_URL string in the
		// WebView.
		b.findViewById(ViewIds.textView1).performClick();
		assertEquals(b.getString(StringIds.Customer_URL), lastUrl(b));
	}

	@Test
	public void clientEventsLinksSslAndAuth() {
		MPCBrowserMain b = browser();
		// The client the browser installed. The test calls its callbacks directly instead of
		// loading real pages.
		WebViewClient client = shadowOf(b.webView).getWebViewClient();
		TextView url = b.findViewById(ViewIds.UrlText);
		// Page start copies the URL into the address field and shows Stop.
		client.onPageStarted(b.webView, "http://example.com/", null);
		assertEquals("http://example.com/", url.getText().toString());
		assertEquals(View.VISIBLE, b.stopButton.getVisibility());
		// the first finish switches the user agent and loads the page again
		client.onPageFinished(b.webView, "http://example.com/");
		// The second finish ends the load: Reload shows and Stop hides.
		client.onPageFinished(b.webView, "http://example.com/");
		assertEquals(View.VISIBLE, b.reloadButton.getVisibility());
		assertEquals(View.INVISIBLE, b.stopButton.getVisibility());

		// A mailto link is taken away from the WebView and handed to a VIEW intent carrying the
		// same data.
		assertTrue(client.shouldOverrideUrlLoading(b.webView, "mailto:mum@example.com"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:mum@example.com", mail.getDataString());

		// checkActivities(true) makes starting an intent that no activity handles fail. The vnd
		// link therefore ends in the error dialog titled Main_VndErrorTitle.
		shadowOf(app).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(b.webView, "vnd.example:item"));
		assertEquals(b.getString(StringIds.Main_VndErrorTitle), shadowOf(dialog()).getTitle().toString());

		// The handler records only cancel. Even with a null SslError, the browser cancels rather
		// than proceeds.
		boolean[] sslCancelled = new boolean[1];
		client.onReceivedSslError(b.webView, new SslErrorHandler() {
			@Override
			public void cancel() {
				sslCancelled[0] = true;
			}
		}, null);
		assertTrue(sslCancelled[0]);

		// One handler whose proceed and cancel write what they received into answer. The test
		// expects the login dialog after each request.
		String[] answer = new String[1];
		HttpAuthHandler auth = new HttpAuthHandler() {
			@Override
			public boolean useHttpAuthUsernamePassword() {
				return false;
			}

			@Override
			public void proceed(String user, String password) {
				answer[0] = user + "/" + password;
			}

			@Override
			public void cancel() {
				answer[0] = "cancelled";
			}
		};
		client.onReceivedHttpAuthRequest(b.webView, auth, "example.com", "kids");
		AlertDialog login = dialog();
		((EditText) login.findViewById(ViewIds.username_edit)).setText("tom");
		((EditText) login.findViewById(ViewIds.password_edit)).setText("pw");
		// OK passes the typed user name and password to proceed, recorded here as tom/pw.
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("tom/pw", answer[0]);
		// Both Cancel and cancelling the dialog end in the handler's cancel. answer is cleared
		// before the third request so that case proves itself.
		client.onReceivedHttpAuthRequest(b.webView, auth, "example.com", "kids");
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("cancelled", answer[0]);
		answer[0] = null;
		client.onReceivedHttpAuthRequest(b.webView, auth, "example.com", "kids");
		dialog().cancel();
		idle();
		assertEquals("cancelled", answer[0]);
	}

	@Test
	public void chromeDialogsProgressTitleCustomViewAndNewWindow() throws Exception {
		MPCBrowserMain b = browser();
		// Each dialog the chrome client shows reports its answer only after the looper is idled.
		WebChromeClient chrome = shadowOf(b.webView).getWebChromeClient();
		// The result's receiver does nothing; getResult tells whether the alert was confirmed.
		JsResult alert = new JsResult(r -> { });
		chrome.onJsAlert(b.webView, "http://example.com/", "Hi", alert);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(alert.getResult());

		// Back on a confirm answers the script as Cancel does
		JsResult confirm = new JsResult(r -> { });
		chrome.onJsConfirm(b.webView, "http://example.com/", "Sure?", confirm);
		dialog().onBackPressed();
		idle();
		assertTrue(shadowOf(confirm).wasCancelled());

		// The prompt dialog starts with the default text. Whatever is in the field when OK is
		// pressed becomes the script's answer.
		JsPromptResult prompt = new JsPromptResult(r -> { });
		chrome.onJsPrompt(b.webView, "http://example.com/", "Name?", "Tom", prompt);
		EditText input = dialog().findViewById(ViewIds.JavaScriptPromptInput);
		assertEquals("Tom", input.getText().toString());
		input.setText("Ann");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Ann", prompt.getStringResult());

		boolean[] allowed = new boolean[1];
		// The callback records allow; OK on the geolocation prompt grants the origin.
		chrome.onGeolocationPermissionsShowPrompt("http://maps.example", (origin, allow, retain) -> allowed[0] = allow);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(allowed[0]);

		// Progress values go straight to the progress bar.
		chrome.onProgressChanged(b.webView, 40);
		assertEquals(40, b.progressBar.getProgress());

		// loadUrl runs first so the title is stored with the current URL. The title also goes into
		// the window title after the MPC Browser prefix.
		b.webView.loadUrl("http://example.com/cats");
		chrome.onReceivedTitle(b.webView, "Cats");
		assertEquals("MPC Browser - Cats", b.getTitle().toString());
		// The history row is written in the background, so the database is reloaded on every try
		// until it holds one entry.
		HistoryDb history = new HistoryDb(app);
		await(() -> {
			history.loadHistory();
			return history.getHistory().size() == 1;
		});
		assertEquals("http://example.com/cats", history.getHistory().get(0).get(HistoryDb.URL));

		// A custom view replaces the content view inside customViewContainer. Back removes the
		// view, calls the hide callback and shows the content again.
		View video = new View(b);
		boolean[] hidden = new boolean[1];
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertEquals(View.GONE, b.contentView.getVisibility());
		assertSame(b.customViewContainer, video.getParent());
		b.onBackPressed();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, b.contentView.getVisibility());
		assertNull(video.getParent());

		// A new-window request is answered with the browser's own WebView, so the new window opens
		// in the same view.
		WebView.WebViewTransport transport = b.webView.new WebViewTransport();
		chrome.onCreateWindow(b.webView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 1, transport));
		assertSame(b.webView, transport.getWebView());
	}

	@Test
	public void contextMenuItemsDoTheirJobs() throws Exception {
		MPCBrowserMain b = browser();
		// A loopback address on port 1 gives a link the menu can act on, with no server behind it.
		String link = "http://127.0.0.1:1/files/a.pdf";
		ContextMenuBuilder menu = new ContextMenuBuilder(b);
		shadowOf(b.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
		// For an anchor the menu has five items, with ids 11, 12, 13, 14 and 16 below; an e-mail
		// hit has item 15.
		b.webView.createContextMenu(menu);
		assertEquals(5, menu.size());

		// Item 11 opens the link here, 14 copies it to the clipboard, 16 shares it through a
		// chooser around a text intent, and 13 starts a download. Only the download's start toast
		// is checked.
		assertTrue(b.onContextItemSelected(menu.findItem(11)));
		assertEquals(link, lastUrl(b));
		b.onContextItemSelected(menu.findItem(14));
		ClipboardManager clipboard = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		b.onContextItemSelected(menu.findItem(16));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		b.onContextItemSelected(menu.findItem(13));
		awaitToast(b.getString(StringIds.Main_DownloadStartedMsg, "a.pdf"));
		// Item 12 opens the link in a second WebView: the flipper gains a second child, which
		// becomes the browser's webView field and loads the link.
		b.onContextItemSelected(menu.findItem(12));
		assertEquals(2, b.viewFlipper.getChildCount());
		assertSame(b.viewFlipper.getChildAt(1), b.webView);
		assertEquals(link, lastUrl(b));

		ContextMenuBuilder mailMenu = new ContextMenuBuilder(b);
		shadowOf(b.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EMAIL_TYPE, "mum@example.com"));
		b.webView.createContextMenu(mailMenu);
		// Item 15 on an e-mail hit starts a mailto intent.
		b.onContextItemSelected(mailMenu.findItem(15));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals("mailto:mum@example.com", mail.getDataString());
	}

	@Test
	public void downloadLandsInTheDownloadFolder() throws Exception {
		// Port 0 takes a free port, which is read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// sent without a length (chunked), with line breaks and a zero byte
		byte[] chunked = "line one\r\nline two\n\0end".getBytes(StandardCharsets.UTF_8);
		// The saved file must match these bytes exactly, so the download may not stop at a line
		// break or at the zero byte.
		server.createContext("/files/notes.bin", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(chunked);
			}
		});
		// Served as octet-stream while the listener is told text/plain with length 10. The saved
		// name comes from the Content-Disposition string passed to onDownloadStart.
		server.createContext("/files/report", exchange -> {
			byte[] body = "hello kids".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			MPCBrowserMain b = browser();
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
			// Downloads are saved in StorageUtils.getDownloadDir under the file name the browser
			// chose.
			File target = new File(StorageUtils.getDownloadDir(), "report.txt");
			shadowOf(b.webView).getDownloadListener().onDownloadStart(base + "report", "ua",
					"attachment; filename=\"report.txt\"", "text/plain", 10);
			awaitToast(b.getString(StringIds.Main_DownloadFinishedMsg, "report.txt"));
			assertEquals("hello kids", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

			// With an empty disposition and length -1, the name is the URL's last segment, and the
			// whole chunked body is still saved.
			shadowOf(b.webView).getDownloadListener().onDownloadStart(base + "notes.bin", "ua", "", "application/octet-stream", -1);
			awaitToast(b.getString(StringIds.Main_DownloadFinishedMsg, "notes.bin"));
			assertArrayEquals(chunked, Files.readAllBytes(new File(StorageUtils.getDownloadDir(), "notes.bin").toPath()));

			// No context matches missing.txt, so the server answers 404. The toast is matched by
			// prefix against the message built with an empty second argument, so any error detail
			// after it is allowed.
			shadowOf(b.webView).getDownloadListener().onDownloadStart(base + "missing.txt", "ua", "", "text/plain", 10);
			await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(
					b.getString(StringIds.Main_DownloadErrorMsg, "missing.txt", "")));

			// Save image on an inline image: nothing to fetch, so the error shows and no file is left
			String inline = "data:image/png;base64,iVBORw0KGgo=";
			// The expected name comes from the platform's URLUtil.guessFileName for the inline
			// URL.
			String name = URLUtil.guessFileName(inline, null, null);
			ContextMenuBuilder menu = new ContextMenuBuilder(b);
			shadowOf(b.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, inline));
			b.webView.createContextMenu(menu);
			b.onContextItemSelected(menu.findItem(13));
			await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(
					b.getString(StringIds.Main_DownloadErrorMsg, name, "")));
			// The failed save leaves no file behind under that name.
			assertFalse(new File(StorageUtils.getDownloadDir(), name).exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void historyListShowsTitleAndUrl() throws Exception {
		// HistoryUpdater.run works on this thread, so each row is written before the next. The
		// sleeps give the rows distinct times, which set their order: the retitled Cats page,
		// written last, comes first.
		new HistoryUpdater(app, "Cats", "http://example.com/cats").run();
		Thread.sleep(5);
		// A Google proxy address is stored under the page named in its u parameter, as row 1
		// shows.
		new HistoryUpdater(app, "Dogs", "http://www.google.com/gwt/x?u=http://example.com/dogs").run();
		Thread.sleep(5);
		// a new title of a page already in the history replaces the old one
		new HistoryUpdater(app, "Cats and kittens", "http://example.com/cats").run();

		// The list loads in the background behind a progress dialog. The test waits for the
		// adapter, then checks the dialog is gone.
		HistoryListActivity list = launch(chooseFromMenu(browser(), ViewIds.History));
		await(() -> list.getListAdapter() != null);
		assertTrue(!list.progressDialog.isShowing());
		ListAdapter adapter = list.getListAdapter();
		assertEquals(2, adapter.getCount());
		@SuppressWarnings("unchecked")
		List<Map<String, String>> rows = List.of((Map<String, String>) adapter.getItem(0), (Map<String, String>) adapter.getItem(1));
		assertEquals("Cats and kittens", rows.get(0).get(HistoryDb.TITLE));
		assertEquals("http://example.com/cats", rows.get(0).get(HistoryDb.URL));
		assertEquals("http://example.com/dogs", rows.get(1).get(HistoryDb.URL));
		// The row view for the second item shows its stored title.
		View row = list.getListView().getAdapter().getView(1, null, list.getListView());
		assertEquals("Dogs", ((TextView) row.findViewById(ViewIds.HistoryRow_Title)).getText().toString());
	}

	@Test
	public void aboutCloses() throws Exception {
		// About is opened from the browser menu; the test checks its version text and that Close
		// finishes the screen.
		AboutActivity about = launch(chooseFromMenu(browser(), ViewIds.About));
		assertEquals("Version 1.0", ((TextView) about.findViewById(ViewIds.AboutActivity_VersionText)).getText().toString());
		about.findViewById(ViewIds.AboutActivity_CloseBtn).performClick();
		assertTrue(about.isFinishing());
	}

	/** With parental control on, the start runs the blocking service and offers the sign-up. */
	@Test
	public void startServicesAndStartUpLoginOffer() throws Exception {
		// manage_apps is saved as true before the browser starts.
		AppLockManager.initialize(app).saveAppState("manage_apps", true, "0", false);
		MPCBrowserMain b = browser();
		// peekNextStartedService leaves the intent queued. The wait ends once the next started
		// service is TopControlService.
		await(() -> {
			Intent service = shadowOf(app).peekNextStartedService();
			return service != null && service.getComponent().getClassName().equals(TopControlService.class.getName());
		});

		AlertDialog offer = dialog();
		assertEquals(b.getString(StringIds.Welcome_Dialog_Title), shadowOf(offer).getTitle().toString());
		// Accepting the offer starts PCLoginActivity with Action StartUp and sets
		// startupLoginShown.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent login = shadowOf(b).getNextStartedActivity();
		assertEquals(PCLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("StartUp", login.getStringExtra("Action"));
		assertTrue(b.startupLoginShown);
	}
}
