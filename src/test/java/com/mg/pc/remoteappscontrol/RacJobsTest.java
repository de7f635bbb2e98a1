/*
 * Runs the remote apps control jobs from the places that start them: the browser's Update Apps
 * login, package added and removed broadcasts, TopControlService's first start and a connectivity
 * change, and the trial check at browser start. Every test gets a freshly started RacServer and a
 * cleared TopControlService.syncStarted flag, and stops the server afterwards. Work that runs in
 * the background is polled with await, and assertions follow only once it is done.
 */
package com.mg.pc.remoteappscontrol;

import static com.mg.pc.remoteappscontrol.RacTestSupport.DEVICE;
import static com.mg.pc.remoteappscontrol.RacTestSupport.context;
import static com.mg.pc.remoteappscontrol.RacTestSupport.registerDevice;
import static com.mg.pc.ui.PcTestSupport.await;
import static com.mg.pc.ui.PcTestSupport.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.app.StringIds;
import com.app.ViewIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.TopControlService;
import com.mg.pc.ui.PCLoginActivity;
import com.mg.pc.ui.PcTestSupport;
import com.mg.ui.activities.MPCBrowserMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import stubs.FilterServer;
import stubs.RacServer;

/** The RAC jobs from their starts, against the RAC server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RacJobsTest {

	@Before
	public void setUp() throws Exception {
		// The flag is static and lives across tests in the same JVM; clearing it lets each test
		// see a first start of the service again.
		TopControlService.syncStarted = false;
		RacServer.start();
	}

	@After
	public void tearDown() {
		RacServer.stop();
	}

	@Test
	public void updateAppsToServerRegistersForPushAndUploadsEveryApp() throws Exception {
		// Sign-up and the Update Apps login also go through the filter server, so it runs for this
		// test only and is stopped in the finally block even if an assertion fails.
		FilterServer.start();
		try {
			installApp("com.example.game", "Game");
			MPCBrowserMain browser = PcTestSupport.browserPastTrialCheck();
			PcTestSupport.signUp();
			String device = AppLockManager.initialize(context()).getDeviceId();
			updateAppsToServer(browser, StringIds.UpdateSuccess);
			// The server keeps each app as "status slots limit": a newly uploaded app is status 1
			// (allowed), slots "0", limit 86400000 ms.
			assertEquals("1 0 86400000", RacServer.apps(device).get("com.example.game"));
			// The push registration id is stored in the background after the update, so it is
			// polled rather than read once.
			await(() -> !context().getSharedPreferences("PCLoginActivity", 0).getString("registration_id", "").isEmpty());

			// With the server gone, the same job must end with the failure toast instead of the
			// success one.
			RacServer.stop();
			updateAppsToServer(browser, StringIds.UpdateFail);
		} finally {
			FilterServer.stop();
		}
	}

	/**
	 * Opens the login screen from the browser for the UpdateApps action, logs in with the test
	 * password and waits for the screen to finish before reading the toast, which is shown by
	 * then.
	 */
	private static void updateAppsToServer(MPCBrowserMain browser, int toast) throws Exception {
		PCLoginActivity screen = PcTestSupport.openLogin(browser, ViewIds.UpdateApps);
		PcTestSupport.login(screen, PcTestSupport.LOGIN, "kid", PcTestSupport.PASSWORD);
		await(screen::isFinishing);
		assertEquals(context().getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installedAndRemovedPackagesAreReported() throws Exception {
		registerDevice();
		// a dot in the label must not cut into the package name
		installApp("com.example.chat", "Chat 2.0");
		// The service is created before the broadcasts are sent; the reports to the server below
		// are expected with it running.
		Robolectric.buildService(TopControlService.class).create();

		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
		// The upload is asynchronous: wait for the entry to appear, then check its stored value.
		await(() -> RacServer.apps(DEVICE).containsKey("com.example.chat"));
		assertEquals("1 0 86400000", RacServer.apps(DEVICE).get("com.example.chat"));

		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chat")));
		// A removed package must drop out of the server's list, not just change state.
		await(() -> !RacServer.apps(DEVICE).containsKey("com.example.chat"));
	}

	@Test
	public void statesSetOnTheServerReachTheLockRules() throws Exception {
		registerDevice();
		// Status 0 locks the game; status 1 below allows the chat app, both with slots "0".
		RacServer.setApp(DEVICE, "com.example.game", 0, "0", 86400000L);
		RacServer.setApp(DEVICE, "com.example.chat", 1, "0", 86400000L);
		AppLockManager lock = AppLockManager.initialize(context());

		// the blocking service's first start uploads the apps and fetches their states
		Robolectric.buildService(TopControlService.class).create().startCommand(0, 1);
		// The chat app being listed shows the fetched states have been stored, so the lock checks
		// after it read settled data.
		await(() -> lock.isPackageListed("com.example.chat"));
		assertTrue(lock.isEntityLocked("com.example.game"));
		// A plain lock shows the block message, not the time-based one checked at the end.
		assertEquals(context().getString(StringIds.APP_Block_Message), lock.getBlockMessage());
		assertFalse(lock.isEntityLocked("com.example.chat"));

		// back online: the chat app is now allowed only half a week from now
		int now = RemoteAppsUtil.getTimeSlot(System.currentTimeMillis(), TimeZone.getDefault().getID());
		// Slots run 1..336 over the week, so (now + 167) % 336 + 1 is the slot 168 half-hours
		// ahead, wrapping at the end: now = 200 gives 368 % 336 + 1 = 32. Allowing only that slot
		// makes the current one disallowed.
		RacServer.setApp(DEVICE, "com.example.chat", 1, "," + ((now + 167) % 336 + 1) + ",", 86400000L);
		// A connectivity change makes the states be fetched again; the test then waits for the new
		// lock.
		context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		await(() -> lock.isEntityLocked("com.example.chat"));
		assertTrue(lock.getBlockMessage(), lock.getBlockMessage().startsWith(context().getString(StringIds.APP_Block_Time_Message)));
	}

	@Test
	public void trialRefusedAtBrowserStart() throws Exception {
		registerDevice();
		// manage_apps starts locked so the refused trial can be seen to clear it.
		AppLockManager.initialize(context()).saveAppState("manage_apps", true, "0", false);
		Robolectric.buildActivity(MPCBrowserMain.class).setup();
		// the start-up sign-in offer may show first; the trial answer comes from the server
		await(() -> context().getString(StringIds.Trial_Expired_Message).equals(PcTestSupport.dialogMessage()));
		assertFalse(AppLockManager.initialize(context()).isEntityLocked("manage_apps"));
	}
}
