package com.mg.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.app.LayoutIds;
import com.app.MenuIds;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.common.Constants;
import com.mg.events.EventCodeBase;
import com.mg.pc.applicationlocker.MainActivity;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;
import com.mg.pc.server.RegistrationStore;
import com.mg.pc.ui.PCLoginActivity;
import com.mg.settings.AppSettings;
import com.mg.ui.components.MPCWebView;
import com.mg.ui.tasks.FileDownloader;
import com.mg.ui.tasks.HistoryUpdater;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The browser's main screen: the address bar with Go, reload and stop, the web views (one a tab)
 * in a flipper, and a container that shows a page's full-screen view in place of the rest. It
 * listens to the web view's events through EventCodeBase.
 */
public class MPCBrowserMain extends Activity implements EventCodeBase.EventListener {

    /**
     * The browser last created. FileDownloader writes through it when there is no SD card.
     */
    public static MPCBrowserMain instance;

    /**
     * Shared by every full-screen view. MATCH_PARENT in both directions makes the view fill
     * customViewContainer.
     */
    static final FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    ViewFlipper viewFlipper;
    MPCWebView webView;
    View customView;
    FrameLayout customViewContainer;
    WebChromeClient.CustomViewCallback customViewCallback;
    View contentView;
    ProgressBar progressBar;
    View reloadButton;
    View stopButton;
    boolean startupLoginShown;
    RemoteAppsControl remoteAppsControl;
    DevicePolicyManager devicePolicyManager;

    private EditText urlText;
    private BrowserChromeClient chromeClient;
    private AlertDialog startupLoginDialog;

    /**
     * Closes the browser.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each new browser, so startDownload always uses the one created last.
        instance = this;
        setContentView(LayoutIds.main);
        customViewContainer = (FrameLayout) findViewById(ViewIds.MainContainer);
        contentView = findViewById(ViewIds.MainLayout);
        viewFlipper = (ViewFlipper) findViewById(ViewIds.ViewFlipper);
        progressBar = (ProgressBar) findViewById(ViewIds.WebViewProgress);
        urlText = (EditText) findViewById(ViewIds.UrlText);
        reloadButton = findViewById(ViewIds.updateBtn);
        stopButton = findViewById(ViewIds.StopBtn);

        findViewById(ViewIds.GoBtn).setOnClickListener(new MainButtonClickListener(this));
        reloadButton.setOnClickListener(new ReloadClickListener(this));
        stopButton.setOnClickListener(new StopLoadingClickListener(this));
        findViewById(ViewIds.textView1).setOnClickListener(new CustomerUrlClickListener(this));

        // Must exist before joinWebView, which hands it to each web view.
        chromeClient = new BrowserChromeClient(this, this);
        // The layout's view is the first tab. setTabState later reassigns webView to whichever tab
        // is displayed.
        webView = joinWebView((MPCWebView) findViewById(ViewIds.webview));
        // Removed in onDestroy; otherwise events would still reach a destroyed activity.
        EventCodeBase.getInstance().addEventListener(this);
        // Runs after the web view is wired up, so the first page already reports to the chrome
        // client.
        loadIntentUrl(getIntent());

        // One thread runs both in turn: an expired trial has switched manage_apps off before the
        // services are looked at. Their toasts and dialogs are posted to this screen's thread.
        ExecutorService startUp = Executors.newSingleThreadExecutor();
        startUp.execute(new TrialExpiryThread(this));
        startUp.execute(new StartServicesThread(this));
        // Lets both queued tasks finish, then ends the thread. No further task can be added.
        startUp.shutdown();
    }

    /**
     * Every web view, the layout's and each new tab, must pass through here to report to this
     * screen.
     */
    private MPCWebView joinWebView(MPCWebView view) {
        view.setWebChromeClient(chromeClient);
        view.setDownloadListener(new WebDownloadListener(this));
        view.setOnCreateContextMenuListener(new WebViewContextMenuListener(this));
        return view;
    }

    /**
     * Loads the address an intent carries, such as the licenses page PCLoginActivity opens.
     */
    private void loadIntentUrl(Intent intent) {
        if (intent != null && intent.getData() != null) {
            webView.loadUrl(intent.getDataString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntentUrl(intent);
    }

    /**
     * Offers the parental-control sign-up while the device is not signed up, until the offer has
     * been taken or declined.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeWebView();
        // startupLoginShown lives only in memory, so a new activity asks again. The isShowing
        // check keeps repeated resumes from stacking dialogs.
        if (!startupLoginShown && !new RegistrationStore(this).isRegistered()
                && (startupLoginDialog == null || !startupLoginDialog.isShowing())) {
            startupLoginDialog = new AlertDialog.Builder(this)
                    .setTitle(StringIds.Welcome_Dialog_Title)
                    .setMessage(StringIds.Welcome_Dialog_Message)
                    .setPositiveButton(StringIds.Welcome_Dialog_Yes, new StartUpLoginClickListener(this))
                    .setNegativeButton(StringIds.Welcome_Dialog_NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startupLoginShown = true;
                        }
                    }).show();
        }
    }

    @Override
    protected void onPause() {
        webView.pauseWebView();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventCodeBase.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    /**
     * Back leaves the full-screen view, then goes back in the page's history (through the filter
     * when it is on), then closes a tab; on the last tab's first page it closes the browser.
     */
    @Override
    public void onBackPressed() {
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            // -1 is one step back.
            webView.goBackOrForward(-1);
        } else if (viewFlipper.getChildCount() > 1) {
            int index = viewFlipper.getDisplayedChild();
            MPCWebView closed = webView;
            // Removed from the flipper before it is destroyed. webView still points at it until
            // setTabState below.
            viewFlipper.removeViewAt(index);
            closed.destroy();
            // Shows the tab before the closed one, or the first tab when index 0 closed. For
            // example, closing index 2 shows index 1.
            setTabState(this, false, Math.max(0, index - 1));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads what the address field holds: an address with a scheme as typed, a word with a dot as
     * an http address, anything else as a search. An empty field loads nothing.
     */
    void handleMainButton() {
        // A field of only spaces counts as empty.
        String text = urlText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        if (!text.contains("://") && !text.startsWith("about:")) {
            if (text.contains(".") && !text.contains(" ")) {
                text = "http://" + text;
            } else {
                String searchUrl = AppSettings.getInstance().getPreferences().getString(
                        "GeneralSearchUrl", Constants.DEFAULT_SEARCH_URL);
                try {
                    // The search URL is a format string with one %s for the encoded query. For
                    // example, "a b" is inserted as "a+b".
                    text = String.format(searchUrl, URLEncoder.encode(text, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported by Java, so in practice this branch loads nothing
                    // only in theory.
                    return;
                }
            }
        }
        webView.loadUrl(text);
    }

    /**
     * Shows the page's icon in the action bar.
     */
    void updateIcon() {
        Bitmap icon = webView.getFavicon();
        if (icon != null) {
            getActionBar().setIcon(new BitmapDrawable(getResources(), icon));
        }
    }

    /**
     * Shows the tab at index, makes its web view the current one, and shows stop while it loads,
     * reload otherwise.
     */
    static void setTabState(MPCBrowserMain browser, boolean loading, int index) {
        browser.viewFlipper.setDisplayedChild(index);
        // The cast needs every flipper child to be an MPCWebView.
        browser.webView = (MPCWebView) browser.viewFlipper.getChildAt(index);
        // INVISIBLE keeps the hidden button's space, so the bar does not shift between reload and
        // stop.
        browser.reloadButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        browser.stopButton.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Writes the page to the history on a thread of its own. A page without a URL is not kept.
     */
    static void saveHistory(MPCBrowserMain browser, String title, String url) {
        if (url != null) {
            new Thread(new HistoryUpdater(browser.getApplicationContext(), title, url)).start();
        }
    }

    /**
     * Downloads the connection's URL under the file name its Content-Disposition gives.
     */
    static void startDownload(HttpURLConnection urlConnection, String contentDisposition) {
        String url = urlConnection.getURL().toString();
        // Goes through instance, since this static call is given no browser.
        download(instance, url, URLUtil.guessFileName(url, contentDisposition, null));
    }

    /**
     * Downloads the URL under the file name its path gives.
     */
    static void openDownloadUrl(MPCBrowserMain browser, String url) {
        // No Content-Disposition or MIME type is given, so the name comes from the URL alone.
        download(browser, url, URLUtil.guessFileName(url, null, null));
    }

    private static void download(MPCBrowserMain browser, String url, String fileName) {
        // Each download runs on a thread of its own.
        new Thread(new FileDownloader(new DownloadItem(browser, url, fileName))).start();
    }

    /**
     * The web view's events: the address field and the reload and stop buttons follow the page,
     * a mailto link opens a mail app, a vnd link opens the app that takes it.
     */
    @Override
    public void onEvent(String event, Object data) {
        // Every event must carry a String or null; any other type throws ClassCastException here.
        String url = (String) data;
        if (event.equals("EVT_WEB_ON_PAGE_STARTED")) {
            urlText.setText(url);
            progressBar.setVisibility(View.VISIBLE);
            // Stop is shown and reload hidden while the page loads.
            setTabState(this, true, viewFlipper.getDisplayedChild());
        } else if (event.equals("EVT_WEB_ON_PAGE_FINISHED")) {
            urlText.setText(url);
            progressBar.setVisibility(View.GONE);
            setTabState(this, false, viewFlipper.getDisplayedChild());
        } else if (event.equals("EVT_MAILTO_URL")) {
            // Started through the web view, unlike vnd links below.
            webView.startIntentActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (event.equals("EVT_VND_URL")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                new AlertDialog.Builder(this).setTitle(StringIds.Main_VndErrorTitle)
                        .setMessage(String.format(getString(StringIds.Main_VndErrorMessage), url))
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.actionbar_menu, menu);
        return true;
    }

    /**
     * The action bar menu opens the history, the about screen, the app locker, or the
     * parental-control login with the action of the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case ViewIds.History:
                intent = new Intent(this, HistoryListActivity.class);
                break;
            case ViewIds.About:
                intent = new Intent(this, AboutActivity.class);
                break;
            case ViewIds.AppLocker:
                intent = new Intent(this, MainActivity.class);
                break;
            case ViewIds.ParentalControl:
                // The same login screen opens for each of these items; only the Action extra
                // differs.
                intent = new Intent(this, PCLoginActivity.class).putExtra("Action", "ParentalControlOnOff");
                break;
            case ViewIds.ManageApps:
                intent = new Intent(this, PCLoginActivity.class).putExtra("Action", "ManageAppsRAC");
                break;
            case ViewIds.UpdateApps:
                intent = new Intent(this, PCLoginActivity.class).putExtra("Action", "UpdateAppstoServerRAC");
                break;
            case ViewIds.UninstallParentalControl:
                intent = new Intent(this, PCLoginActivity.class).putExtra("Action", "UninstallParentalControl");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    /**
     * The items of WebViewContextMenuListener; each but "send e-mail" carries its URL in
     * EXTRA_ID_URL.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = item.getIntent();
        // An item without an intent gets a null url.
        String url = intent == null ? null : intent.getStringExtra("EXTRA_ID_URL");
        switch (item.getItemId()) {
            case 11:
                webView.loadUrl(url);
                return true;
            case 12:
                // A new tab is wired like the first, added last, and made the displayed, current
                // tab before it loads.
                MPCWebView tab = joinWebView(new MPCWebView(this));
                viewFlipper.addView(tab);
                setTabState(this, false, viewFlipper.getChildCount() - 1);
                tab.loadUrl(url);
                return true;
            case 13:
                openDownloadUrl(this, url);
                return true;
            case 14:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText(url, url));
                Toast.makeText(this, StringIds.Commons_UrlCopyToastMessage, Toast.LENGTH_SHORT).show();
                return true;
            case 15:
                // Starts the item's own intent rather than a URL.
                webView.startIntentActivity(intent);
                return true;
            case 16:
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(share, getString(StringIds.Main_ShareChooserTitle)));
                return true;
        }
        return super.onContextItemSelected(item);
    }
}
