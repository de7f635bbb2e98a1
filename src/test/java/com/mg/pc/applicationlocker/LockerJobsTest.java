/*
 * Runs the app locker's jobs from their real entry points under Robolectric: the blocking service
 * answering the app in front, the app list a parental login opens and its upload to stub servers,
 * the shutdown receiver, the locker's settings screen, and the device admin and usage access
 * prompts. Starts are read from the shadow application or activity, where getNextStartedActivity
 * hands out the latest start first. Work posted to the main looper runs when the looper is idled,
 * and work off it is waited for with await.
 */
package com.mg.pc.applicationlocker;

import static com.mg.pc.remoteappscontrol.RacTestSupport.await;
import static com.mg.pc.remoteappscontrol.RacTestSupport.installApp;
import static com.mg.pc.ui.PcTestSupport.inFront;
import static com.mg.pc.ui.PcTestSupport.installHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.StringIds;
import com.app.ViewIds;
import com.mg.pc.ui.AppUsageActivateActivity;
import com.mg.pc.ui.DeviceAdminActivateActivity;
import com.mg.pc.ui.PCLoginActivity;
import com.mg.pc.ui.PCValidateActivity;
import com.mg.pc.ui.PcTestSupport;
import com.mg.ui.activities.MPCBrowserMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.FilterServer;
import stubs.RacServer;

/** The locker jobs from their starts, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class LockerJobsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);

	/** The service's flags are static: leave them as a fresh start has them. */
	@After
	public void tearDown() {
		TopControlService.isRunning = false;
		TopControlService.syncStarted = false;
	}

	/**
	 * Moves the main looper's clock on by 300 ms and runs what falls due, which lets the service's
	 * next check of the front app happen.
	 */
	private void nextPoll() {
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	@Test
	public void blockingServiceSendsLockedAppHomeWithItsReason() throws Exception {
		installHome();
		AppLockManager lock = AppLockManager.initialize(app);
		lock.saveAppState("manage_apps", true, "0", false);
		lock.saveAppState("com.example.game", true, "0", true);
		lock.saveAppState("com.example.reader", false, "0", true);

		// startAppBlockService only records the start; the test builds the service from that
		// intent and runs its create and start command itself.
		new AppBlockHelper().startAppBlockService(app);
		Intent started = shadowApp.getNextStartedService();
		assertEquals(TopControlService.class.getName(), started.getComponent().getClassName());
		TopControlService service = Robolectric.buildService(TopControlService.class, started).create().startCommand(0, 1).get();
		assertTrue(TopControlService.isRunning);
		// Runs what the start posted before any app is put in front.
		shadowOf(Looper.getMainLooper()).idle();
		inFront("com.example.reader", "com.example.reader.Main");
		nextPoll();
		// The reader, saved with false, is not blocked, so having it in front starts nothing.
		assertNull(shadowApp.getNextStartedActivity());

		inFront("com.example.game", "com.example.game.Main");
		nextPoll();
		// the latest start first: the unlock prompt, then home
		Intent prompt = shadowApp.getNextStartedActivity();
		assertEquals(PCValidateActivity.class.getName(), prompt.getComponent().getClassName());
		assertEquals("com.example.game", prompt.getStringExtra("package_name"));
		assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The block toast shows, and the ActivityManager shadow records the game as the package
		// whose background processes were killed.
		assertEquals(app.getString(StringIds.APP_Block_Message), ShadowToast.getTextOfLatestToast());
		assertEquals("com.example.game", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

		// a screen blocked only through the block list goes home without the prompt
		inFront("com.android.settings", "com.android.settings.applications.ManageApplications");
		nextPoll();
		assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNull(shadowApp.getNextStartedActivity());

		inFront("com.android.settings", "com.android.settings.DeviceAdminAdd");
		nextPoll();
		// The device admin screen is answered with the parental login, asked for the uninstall
		// action.
		Intent login = shadowApp.getNextStartedActivity();
		assertEquals(PCLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("UninstallParentalControl", login.getStringExtra("Action"));

		// Waits until the service has cleared lockThread; by then the uninstaller screen counts as
		// locked.
		await(() -> service.lockThread == null);
		assertTrue(lock.isEntityLocked("com.android.packageinstaller.UninstallerActivity"));
	}

	@Test
	public void listShowsLockStatesATapTogglesAndLeavingUploads() throws Exception {
		RacServer.start();
		FilterServer.start();
		// The finally block stops both stub servers even when an assertion fails, so later tests
		// do not find them running.
		try {
			MPCBrowserMain browser = PcTestSupport.browserPastTrialCheck();
			installApp("com.example.game", "Game");
			installApp("com.example.reader", "Reader");
			PcTestSupport.signUp();
			String device = AppLockManager.initialize(app).getDeviceId();
			AppsDatabase.setCurrentTime(app, "1700049600000_sep_UTC");
			// The reader's slots 1 and 2 are Sunday 00:00 to 01:00, so at Wednesday noon, slot
			// 169, the list shows it Locked; it also gets a one-hour limit.
			String[] reader = {"com.example.reader"};
			AppsDatabase.updateAppStatus(app, "com.example.reader", 1, ",1,2,", 0, reader);
			AppsDatabase.setUsageTimeLimits(app, 3600000L, null, reader);
			PCLoginActivity login = PcTestSupport.openLogin(browser, ViewIds.ManageApps);
			PcTestSupport.login(login, PcTestSupport.LOGIN, "kid", PcTestSupport.PASSWORD);
			// The login completes asynchronously, so the list's intent is read only after a start
			// has appeared.
			await(() -> shadowOf(login).peekNextStartedActivity() != null);
			Intent listStart = shadowOf(login).getNextStartedActivity();
			assertEquals(ApplicationListActivity.class.getName(), listStart.getComponent().getClassName());
			ActivityController<ApplicationListActivity> controller = Robolectric.buildActivity(ApplicationListActivity.class, listStart).setup();
			ListView list = controller.get().getListView();
			assertEquals("Game Allowed|Reader Locked|", rows(list));

			// Tapping an allowed app locks it at once.
			shadowOf(list).performItemClick(0);
			assertEquals("Game Locked|Reader Locked|", rows(list));
			// Tapping a locked app changes nothing until its dialog is confirmed and the main
			// looper has run the update.
			shadowOf(list).performItemClick(1);
			assertEquals("Game Locked|Reader Locked|", rows(list));
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Game Locked|Reader Allowed|", rows(list));

			// Pausing and stopping the list uploads the states: the game, given no limit, arrives
			// with 86400000 ms, a whole day, and the reader with its one hour.
			controller.pause().stop();
			await(() -> "0 0 86400000".equals(RacServer.apps(device).get("com.example.game")));
			await(() -> "1 0 3600000".equals(RacServer.apps(device).get("com.example.reader")));
		} finally {
			FilterServer.stop();
			RacServer.stop();
		}
	}

	private static String rows(ListView list) {
		// The views are populated first; each row adds its name and lock label ending in '|', so
		// two rows read like Game Allowed|Reader Locked|.
		shadowOf(list).populateItems();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			text.append(((TextView) list.getChildAt(i).findViewById(ViewIds.name)).getText()).append(' ')
					.append(((TextView) list.getChildAt(i).findViewById(ViewIds.text_lock)).getText()).append('|');
		}
		return text.toString();
	}

	@Test
	public void shutdownBroadcastRecordsTheTime() {
		SharedPreferences locked = app.getSharedPreferences("LockedPackages", Context.MODE_PRIVATE);
		// No shutdown time exists before the broadcast, so the value read after it cannot be left
		// over.
		assertFalse(locked.contains("ShutDown-Time-Milli"));
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		// Idling delivers the broadcast to its receiver.
		shadowOf(Looper.getMainLooper()).idle();
		// The stored time need only lie within 5000 ms of the test's clock.
		assertEquals(System.currentTimeMillis(), locked.getLong("ShutDown-Time-Milli", 0), 5000);
	}

	@Test
	public void settingsSaveManageAppsOpenTheListAndCheckThePassword() throws Exception {
		installApp("com.example.game", "Game");
		// both granted: the locker's start opens no prompt
		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(new ComponentName(app, MGDeviceAdmin.class));
		((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// setup brings the browser to resumed; the App Locker menu item's intent then launches
		// MainActivity.
		MPCBrowserMain browser = Robolectric.buildActivity(MPCBrowserMain.class).setup().get();
		MainActivity main = PcTestSupport.launch(PcTestSupport.chooseFromMenu(browser, ViewIds.AppLocker));
		// With both rights granted, the locker starts no prompt.
		assertNull(shadowApp.peekNextStartedActivity());
		main.findViewById(ViewIds.btn_settings).performClick();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		SettingsActivity settings = controller.get();
		CheckBox manageApps = settings.findViewById(ViewIds.chbox_manage_apps);
		assertFalse(manageApps.isChecked());
		manageApps.setChecked(true);
		// Pausing and resuming the settings screen lets it save the box, after which manage_apps
		// is locked.
		controller.pause().resume();
		assertTrue(AppLockManager.initialize(app).isEntityLocked("manage_apps"));

		settings.findViewById(ViewIds.btn_change_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A password that is too short and two that differ are each refused with their toast, and
		// the dialog stays open.
		assertEquals(app.getString(StringIds.pass_min_6), typePassword(dialog, "abc", "abc"));
		assertEquals(app.getString(StringIds.pass_no_matched), typePassword(dialog, "secret1", "secret2"));
		assertTrue(dialog.isShowing());
		// Toasts are reset so that null proves a valid password shows none; that password closes
		// the dialog, sets lockState to 1 and stores password_set.
		ShadowToast.reset();
		assertNull(typePassword(dialog, "secret1", "secret1"));
		assertFalse(dialog.isShowing());
		assertEquals(1, settings.lockState);
		assertTrue(app.getSharedPreferences("LockedPackages", Context.MODE_PRIVATE).getBoolean("password_set", false));

		settings.findViewById(ViewIds.btn_block_settings).performClick();
		// The block settings button opens the app list asynchronously; AppsSyncManager then holds
		// the installed Game first.
		await(() -> shadowOf(settings).peekNextStartedActivity() != null);
		assertEquals(ApplicationListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Game", ((AppStatusEntry) AppsSyncManager.getInstance().getApps().get(0)).title);
	}

	/**
	 * Fills both fields, presses set, runs the main looper and returns the latest toast text.
	 */
	private static String typePassword(Dialog dialog, String password, String again) {
		((EditText) dialog.findViewById(ViewIds.pass)).setText(password);
		((EditText) dialog.findViewById(ViewIds.confirm_pass)).setText(again);
		dialog.findViewById(ViewIds.btn_set_pass).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void promptsOpenTheSystemScreens() {
		// neither granted, as on a new device: the locker's start opens both prompts (the latest first)
		((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
		// Building MainActivity with neither right granted starts the admin prompt and then the
		// usage prompt, which are read back latest first.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent usagePrompt = shadowApp.getNextStartedActivity();
		Intent adminPrompt = shadowApp.getNextStartedActivity();
		assertEquals(AppUsageActivateActivity.class.getName(), usagePrompt.getComponent().getClassName());
		assertEquals(DeviceAdminActivateActivity.class.getName(), adminPrompt.getComponent().getClassName());
		ActivityController<DeviceAdminActivateActivity> admin = Robolectric.buildActivity(DeviceAdminActivateActivity.class, adminPrompt).setup();
		admin.get().findViewById(ViewIds.DeviceAdminActivity_CloseBtn).performClick();
		// The admin prompt's button asks the system to add MGDeviceAdmin as a device admin.
		Intent request = shadowOf(admin.get()).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(new ComponentName(app, MGDeviceAdmin.class), request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// After that request, a pause and resume make the prompt finish.
		admin.pause().resume();
		assertTrue(admin.get().isFinishing());

		ActivityController<AppUsageActivateActivity> usage = Robolectric.buildActivity(AppUsageActivateActivity.class, usagePrompt).setup();
		usage.get().findViewById(ViewIds.AppsUsageActivity_CloseBtn).performClick();
		// The usage prompt's button opens the system usage access settings.
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(usage.get()).getNextStartedActivity().getAction());
	}
}
