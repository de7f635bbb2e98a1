package com.mg.pc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.app.StringIds;
import com.app.ViewIds;
import com.mg.pc.applicationlocker.TopControlService;
import com.mg.ui.activities.MPCBrowserMain;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.FilterServer;

/** What the parental-control tests share: the login screen's fields, waiting, the sign-up. */
public final class PcTestSupport {
	public static final String LOGIN = "parent@example.com";
	public static final String PASSWORD = "secret1";

	/** A device id of a real phone's length (the master code reads its last eight characters). */
	public static void setDeviceId() {
		// Set before every sign-up, so the device id, and the master code read from it, are the
		// same in each test.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
	}

	public static PCLoginActivity openLogin(String action) {
		return Robolectric.buildActivity(PCLoginActivity.class,
				new Intent().putExtra("Action", action)).setup().get();
	}

	/** Opens the login screen through the item of a newly started browser's menu. */
	public static PCLoginActivity openLogin(int menuItem) throws Exception {
		// Each call starts a new browser.
		return openLogin(Robolectric.buildActivity(MPCBrowserMain.class).setup().get(), menuItem);
	}

	public static PCLoginActivity openLogin(MPCBrowserMain browser, int menuItem) throws Exception {
		return launch(chooseFromMenu(browser, menuItem));
	}

	/** Chooses the item of the browser's action bar menu; gives what the choice started. */
	public static Intent chooseFromMenu(MPCBrowserMain browser, int menuItem) {
		Menu menu = new MenuBuilder(browser);
		browser.onCreateOptionsMenu(menu);
		assertTrue(browser.onOptionsItemSelected(menu.findItem(menuItem)));
		// Robolectric lists the start twice, once among the starts for a result
		shadowOf(browser).getNextStartedActivityForResult();
		// The plain list holds the same start; this is the one returned.
		return shadowOf(browser).getNextStartedActivity();
	}

	/** Starts the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The intent must name a component. The cast is unchecked, so a caller expecting another
		// activity type gets a ClassCastException only on use.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** A browser started while the RAC server is up: its trial check has refused. */
	public static MPCBrowserMain browserPastTrialCheck() throws InterruptedException {
		MPCBrowserMain browser = Robolectric.buildActivity(MPCBrowserMain.class).setup().get();
		// This waits until the trial-expired dialog is showing.
		await(() -> browser.getString(StringIds.Trial_Expired_Message).equals(dialogMessage()));
		return browser;
	}

	/** Puts an activity of the package in front, as the running-task list reports it. */
	public static void inFront(String packageName, String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, className);
		// This is the only task listed, so the blocking service sees this package as the front
		// app.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** Installs a home screen, which the blocking service never blocks. */
	public static void installHome() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName launcher = new ComponentName("com.example.home", "com.example.home.Home");
		// The home intent must resolve to something for the blocking service to send a locked app
		// home.
		pm.addActivityIfNotPresent(launcher);
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(launcher, home);
	}

	/** The locked app in front: the blocking service sends it home and opens the unlock prompt. */
	public static PCValidateActivity blockedAppPrompt(String packageName) throws Exception {
		installHome();
		inFront(packageName, packageName + ".Main");
		// startCommand runs with flags 0 and start id 1. Running the main looper then lets the
		// service's posted work start its activities.
		Robolectric.buildService(TopControlService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// the latest start first
		Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The home start came before the prompt, so it is read second.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(packageName, prompt.getStringExtra("package_name"));
		return launch(prompt);
	}

	/** Types the e-mail, user name and password into the login screen and presses its button. */
	public static void login(Activity screen, String login, String userName, String password) {
		((EditText) screen.findViewById(ViewIds.PCLoginActivity_etLogin)).setText(login);
		((EditText) screen.findViewById(ViewIds.PCLoginActivity_etUserName)).setText(userName);
		((EditText) screen.findViewById(ViewIds.PCLoginActivity_etPassword)).setText(password);
		screen.findViewById(ViewIds.PCLoginActivity_LoginBtn).performClick();
	}

	/** Waits up to 10 s for background work, running what it posts to the main thread. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// This allows at most 200 pauses of 50 ms, which is 10 s. The condition is checked before
		// the first pause, so finished work returns at once. Each pause is followed by running
		// posted main-thread work.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The final check turns a timeout into a failure instead of a silent return.
		assertTrue("background work did not finish", done.getAsBoolean());
	}

	/** Answers every request on the filter server's port with a page and no FFI headers, as a proxy does. */
	public static HttpServer servePlainPage(int status) throws IOException {
		// This binds the filter server's port, so the filter server must be stopped first or the
		// bind fails.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", FilterServer.PORT), 0);
		server.createContext("/", exchange -> {
			byte[] page = "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8);
			// The length is given, so the body is sent with a Content-Length, not chunked.
			exchange.sendResponseHeaders(status, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A hidden dialog counts as none, so a dismissed dialog no longer satisfies a wait.
		// ProgressDialog is an AlertDialog too, and its text is no answer.
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null
				: ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Installs a launchable app. */
	public static void installApp(String packageName, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// This label is what the unlock prompt shows for the app.
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** The sign-up through the start-up login: registered, admin asked, apps initialized. */
	public static void signUp() throws InterruptedException {
		setDeviceId();
		PCLoginActivity screen = openLogin("StartUp");
		login(screen, LOGIN, "kid", PASSWORD);
		await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent adminRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertTrue(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(adminRequest.getAction()));
		// The admin request is granted as the user would grant it.
		shadowOf(screen).receiveResult(adminRequest, Activity.RESULT_OK, null);
		await(screen::isFinishing);
		// The starts are drained, so later peeks see only the next job's starts.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// what the sign-up started is no part of the next job
		}
	}
}
