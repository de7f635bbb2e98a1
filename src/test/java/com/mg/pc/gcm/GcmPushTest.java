/*
 * Checks the push path end to end: with a device registered and the server holding a locked state
 * for one package, a push intent goes to GcmBroadcastReceiver. The receiver must hold a wake lock
 * and start GcmIntentService. The test runs that service's onHandleIntent itself, then expects the
 * package locked locally and the wake lock released.
 */
package com.mg.pc.gcm;

import static com.mg.pc.remoteappscontrol.RacTestSupport.DEVICE;
import static com.mg.pc.remoteappscontrol.RacTestSupport.context;
import static com.mg.pc.remoteappscontrol.RacTestSupport.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mg.pc.applicationlocker.AppLockManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.RacServer;

/** A push: the receiver hands it to GcmIntentService, which fetches the states. */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

	@After
	public void tearDown() {
		// Stopped after every test so each one starts the server with no apps or devices left
		// over.
		RacServer.stop();
	}

	@Test
	public void pushFetchesTheStatesSetOnTheServer() throws Exception {
		registerDevice();
		RacServer.start();
		// Status 0 is the locked state (asserted below), with time slots "0" and a limit of
		// 86400000 ms, which is 24 h.
		RacServer.setApp(DEVICE, "com.example.game", 0, "0", 86400000L);
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "apps changed");

		new GcmBroadcastReceiver().onReceive(context(), push);
		// Checked before the service runs: the receiver itself must take the wake lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Intent started = shadowOf((Application) context()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started service, so the test builds it from the recorded
		// intent and runs onHandleIntent synchronously; no waiting is needed after it.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);

		assertTrue(AppLockManager.initialize(context()).isEntityLocked("com.example.game"));
		// Checked only after onHandleIntent has run, since that is where the lock taken by the
		// receiver is let go.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
