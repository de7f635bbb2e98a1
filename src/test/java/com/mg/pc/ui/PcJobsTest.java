/*
 * Drives the login, settings and blocked-app screens through their jobs against the filter server,
 * and the RAC server too for uninstall. The jobs are sign-up at start-up, refused accounts,
 * offline login and the master code, switching the filter off and on, refused or failed requests,
 * uninstall, and unlocking a blocked app. Screens are reached through PcTestSupport.openLogin and
 * login. Outcomes are read from dialogs, toasts, started intents and the stores the jobs write.
 * tearDown also clears the static TopControlService flags so they do not carry into the next test.
 */
package com.mg.pc.ui;

import static com.mg.pc.ui.PcTestSupport.LOGIN;
import static com.mg.pc.ui.PcTestSupport.PASSWORD;
import static com.mg.pc.ui.PcTestSupport.await;
import static com.mg.pc.ui.PcTestSupport.dialogMessage;
import static com.mg.pc.ui.PcTestSupport.installApp;
import static com.mg.pc.ui.PcTestSupport.login;
import static com.mg.pc.ui.PcTestSupport.openLogin;
import static com.mg.pc.ui.PcTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.EditText;
import android.widget.TextView;

import com.app.StringIds;
import com.app.ViewIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.MGDeviceAdmin;
import com.mg.pc.applicationlocker.TopControlService;
import com.mg.pc.server.LoginState;
import com.mg.pc.server.LoginStore;
import com.mg.pc.server.RegistrationStore;
import com.mg.pc.server.TokenStore;
import com.mg.ui.activities.MPCBrowserMain;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FilterServer;
import stubs.RacServer;

/** The parental-control screens' jobs from their starts, against the filter server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PcJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		FilterServer.start();
	}

	@After
	public void tearDown() {
		FilterServer.stop();
		// Static fields outlive the test instance; without clearing them a later test would see
		// the service as already running or synced.
		TopControlService.isRunning = false;
		TopControlService.syncStarted = false;
	}

	@Test
	public void startUpRegistersTheDevice() throws Exception {
		PCLoginActivity screen = openLogin("StartUp");
		// An empty password is tried first; nothing should be stored or started for it.
		login(screen, LOGIN, "kid", "");
		// Absence cannot be polled for, so the test gives background work 300 ms and then runs
		// what it posted before asserting nothing happened.
		Thread.sleep(300);
		shadowOf(screen.getMainLooper()).idle();
		assertNull(new TokenStore(context).getToken());
		assertNull(shadowOf(screen).peekNextStartedActivity());

		signUp();
		assertNotNull(new TokenStore(context).getToken());
		assertEquals(LOGIN, new LoginStore(context).getNameOrNull());
		assertTrue(new RegistrationStore(context).isRegistered());
		// A completed sign-up also locks manage_apps.
		assertTrue(AppLockManager.initialize(context).isEntityLocked("manage_apps"));
	}

	@Test
	public void refusedAccountsGetTheirDialog() throws Exception {
		PCLoginActivity screen = openLogin("StartUp");
		// A closed account gets Not_activated; the dialog comes from a server answer, so it is
		// awaited.
		login(screen, "closed@example.com", "kid", "secret3");
		await(() -> dialogMessage() != null);
		assertEquals(context.getString(StringIds.Not_activated), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// an account whose only device place is taken by another phone
		login(screen, "single@example.com", "kid", "secret2");
		await(() -> dialogMessage() != null);
		assertEquals(context.getString(StringIds.Max_limit_reached), dialogMessage());
		// The refused attempts store no token.
		assertNull(new TokenStore(context).getToken());
	}

	@Test
	public void offlineLoginShowsTheToastButTheMasterCodeStillUninstalls() throws Exception {
		signUp();
		// No active network: opening the uninstall screen shows the no-internet dialog at once,
		// with no request made.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PCLoginActivity screen = openLogin(ViewIds.UninstallParentalControl);
		assertEquals(context.getString(StringIds.No_Internet_Msg), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		login(screen, LOGIN, "kid", PASSWORD);
		// Offline, ordinary credentials only raise a toast, and no dialog.
		assertEquals(context.getString(StringIds.InternetConnectionCheck), ShadowToast.getTextOfLatestToast());
		assertNull(dialogMessage());

		// the master code of the device id a1b2c3d4e5f60789
		login(screen, "6444377", "kid", PASSWORD);
		assertEquals(context.getString(StringIds.un_install_confirmation), dialogMessage());
	}

	@Test
	public void filterGoesOffAndOnThroughTheSettings() throws Exception {
		signUp();
		ComponentName admin = new ComponentName(context, MGDeviceAdmin.class);
		DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The admin is made active so switching the filter off has an admin to remove.
		shadowOf(policy).setActiveAdmin(admin);
		String firstToken = new TokenStore(context).getToken();

		PCLoginActivity screen = openLogin(ViewIds.ParentalControl);
		login(screen, LOGIN, "kid", "not-the-password");
		assertEquals(context.getString(StringIds.Wrong_password), dialogMessage());
		// A wrong password shows its dialog and starts no settings screen.
		assertNull(shadowOf(screen).peekNextStartedActivityForResult());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		PCSettingsActivity settings = openSettings(openLogin(ViewIds.ParentalControl));
		CheckBoxPreference filter = (CheckBoxPreference) settings.findPreference("EnableFilter");
		assertTrue(filter.isChecked());
		assertTrue(((CheckBoxPreference) settings.findPreference("EnableDA")).isChecked());

		// off: the server checks the token and password, then the filter and the admin go
		filter.performClick(settings.getPreferenceScreen());
		await(() -> !AppLockManager.initialize(context).isEntityLocked("manage_apps"));
		assertFalse(policy.isAdminActive(admin));
		assertFalse(new LoginState(context).isLoggedIn());

		// on: registered again, filter on, the admin asked for
		filter.performClick(settings.getPreferenceScreen());
		// Switching on updates the login state at once, before any server reply.
		assertTrue(new LoginState(context).isLoggedIn());
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN,
				shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
		// The new registration is made in the background and must store a token different from the
		// one taken at sign-up.
		await(() -> !firstToken.equals(new TokenStore(context).getToken()));
	}

	@Test
	public void refusedSwitchOffKeepsTheFilterOn() throws Exception {
		signUp();
		PCSettingsActivity settings = openSettings(openLogin(ViewIds.ParentalControl));
		// A restart drops the registration made by signUp.
		FilterServer.start(); // the server has forgotten this device's registration
		CheckBoxPreference filter = (CheckBoxPreference) settings.findPreference("EnableFilter");
		filter.performClick(settings.getPreferenceScreen());
		await(() -> dialogMessage() != null);
		assertEquals("Filter switch off failed. Try again later.", dialogMessage());
		// A refused switch-off leaves the checkbox checked and manage_apps still locked.
		assertTrue(filter.isChecked());
		assertTrue(AppLockManager.initialize(context).isEntityLocked("manage_apps"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// an error page from something in front of the server is no answer either
		FilterServer.stop();
		// A plain page with status 502, not the filter server's answer; it is stopped in finally
		// so its port is freed even on failure.
		HttpServer page = PcTestSupport.servePlainPage(502);
		try {
			filter.performClick(settings.getPreferenceScreen());
			await(() -> dialogMessage() != null);
			assertEquals("Filter switch off failed. Try again later.", dialogMessage());
			assertTrue(filter.isChecked());
		} finally {
			page.stop(0);
		}
	}

	@Test
	public void switchOnWithTheServerDownShowsThePortFailure() throws Exception {
		signUp();
		// The stored state is set to off so the settings screen opens with the filter unchecked.
		AppLockManager.initialize(context).saveAppStateChecked("manage_apps", false, "0", false);
		PCSettingsActivity settings = openSettings(openLogin(ViewIds.ParentalControl));
		CheckBoxPreference filter = (CheckBoxPreference) settings.findPreference("EnableFilter");
		assertFalse(filter.isChecked());
		// With the server down the switch-on request fails.
		FilterServer.stop();
		filter.performClick(settings.getPreferenceScreen());
		await(() -> dialogMessage() != null);
		String failure = context.getString(StringIds.rac_port_failure_msg);
		assertEquals(failure, dialogMessage());
		// one failed request, one dialog
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
				&& failure.equals(String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()))).count());
	}

	@Test
	public void pagesWithoutTheServersAnswerAreConnectionErrors() throws Exception {
		signUp();
		FilterServer.stop();
		// an error page, then an empty page, from something in front of the server
		for (int status : new int[] {502, 200}) {
			HttpServer page = PcTestSupport.servePlainPage(status);
			try {
				for (String action : new String[] {"StartUp", "ParentalControlOnOff"}) {
					login(openLogin(action), LOGIN, "kid", PASSWORD);
					await(() -> dialogMessage() != null);
					assertEquals(action + " " + status, context.getString(StringIds.Connection_Error), dialogMessage());
					ShadowAlertDialog.getLatestAlertDialog().dismiss();
				}
			} finally {
				page.stop(0);
			}
		}
	}

	/**
	 * Requires the login field to be prefilled with the signed-up login, logs in with the right
	 * password, waits until the settings screen is started for a result and builds it from that
	 * intent.
	 */
	private PCSettingsActivity openSettings(PCLoginActivity screen) throws Exception {
		assertEquals(LOGIN, ((EditText) screen.findViewById(ViewIds.PCLoginActivity_etLogin)).getText().toString());
		login(screen, LOGIN, "kid", PASSWORD);
		await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(PCSettingsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PCSettingsActivity.class, intent).setup().get();
	}

	@Test
	public void uninstallTellsTheServersAndCleansUp() throws Exception {
		// Uninstall also reports to the RAC server, so it runs here and is stopped in finally.
		RacServer.start();
		try {
			MPCBrowserMain browser = PcTestSupport.browserPastTrialCheck();
			signUp();
			String device = AppLockManager.initialize(context).getDeviceId();
			// The device must be known to the server before uninstall, so its removal below can be
			// seen.
			await(() -> RacServer.knows(device));
			PCLoginActivity screen = openLogin(browser, ViewIds.UninstallParentalControl);
			login(screen, LOGIN, "kid", PASSWORD);
			await(() -> context.getString(StringIds.un_install_confirmation).equals(dialogMessage()));
			// Confirming the dialog starts the uninstall; the main looper is then idled so the
			// work it posts has run.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(screen.getMainLooper()).idle();

			Intent uninstall = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
			// The delete intent targets this app's own package.
			assertEquals("package:com.mg.ui", uninstall.getDataString());
			assertTrue(screen.isFinishing());
			// The local registration and token are cleared at once; the RAC server's removal comes
			// in the background and is awaited.
			assertFalse(new RegistrationStore(context).isRegistered());
			assertNull(new TokenStore(context).getToken());
			await(() -> !RacServer.knows(device));
			// the filter server took the typed password; its yes reopens no confirmation
			await(() -> !AppLockManager.initialize(context).isEntityLocked("manage_apps"));
			assertNull(dialogMessage());
		} finally {
			RacServer.stop();
		}
	}

	@Test
	public void rightPasswordUnlocksTheApp() throws Exception {
		installApp("com.example.game", "Game");
		signUp();
		// The game is locked and marked changed here before the blocked-app prompt is opened for
		// it.
		AppLockManager.initialize(context).saveAppStateChecked("com.example.game", true, "0", true);
		PCValidateActivity screen = PcTestSupport.blockedAppPrompt("com.example.game");
		// The prompt shows the app's label, followed by more text.
		assertTrue(((TextView) screen.findViewById(ViewIds.blk_pkg_name)).getText().toString().startsWith("Game "));
		EditText password = (EditText) screen.findViewById(ViewIds.PCValidateActivity_etPassword);
		// The login field is prefilled, so only the password is typed.
		assertEquals(LOGIN, ((EditText) screen.findViewById(ViewIds.PCValidateActivity_etLogin)).getText().toString());

		password.setText("wrong");
		screen.findViewById(ViewIds.PCValidateActivity_LoginBtn).performClick();
		await(() -> dialogMessage() != null);
		// A wrong password shows this dialog and leaves the app locked.
		assertEquals("Username or Password is incorrect", dialogMessage());
		assertTrue(AppLockManager.initialize(context).isEntityLocked("com.example.game"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		password.setText(PASSWORD);
		screen.findViewById(ViewIds.PCValidateActivity_LoginBtn).performClick();
		await(screen::isFinishing);
		assertFalse(AppLockManager.initialize(context).isEntityLocked("com.example.game"));
		// A right password unlocks the app and records it as the last one unlocked in its own
		// preferences.
		assertEquals("com.example.game", context.getSharedPreferences("temp_unlock_package", 0).getString("last_unlock_pkg", null));
	}

	@Test
	public void cancelGoesHome() throws Exception {
		// No sign-up is needed: the locks are saved directly before the prompt is opened.
		AppLockManager.initialize(context).saveAppState("manage_apps", true, "0", false);
		AppLockManager.initialize(context).saveAppState("com.example.game", true, "0", true);
		PCValidateActivity screen = PcTestSupport.blockedAppPrompt("com.example.game");
		screen.findViewById(ViewIds.PCValidateActivity_CloseBtn).performClick();
		// Closing the prompt sends the user to the home screen and finishes the prompt.
		assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());
	}
}
