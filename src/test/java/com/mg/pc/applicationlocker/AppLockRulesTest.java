/*
 * Checks with Robolectric how AppLockManager locks a package by its allowed half-hour slots of the
 * week, and by a daily limit against the time spent. It also checks how a new server day resets
 * AppsDatabase. Each test starts from a misc entry, a server time written as millis, "_sep_" and a
 * zone id, and a fresh manager.
 */
package com.mg.pc.applicationlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppLockManager's lock rules and AppsDatabase's day change. */
@RunWith(RobolectricTestRunner.class)
public class AppLockRulesTest {

	/** Wednesday 2023-11-15 12:00 UTC: slot 3 * 48 + 24 + 1 = 169. */
	private static final long WEDNESDAY_NOON = 1700049600000L;
	private static final long HOUR = 3600000L;

	private final Application app = RuntimeEnvironment.getApplication();
	private AppLockManager lock;

	@Before
	public void setUp() {
		AppsDatabase.insertRacMiscEntry(app);
		AppsDatabase.setCurrentTime(app, WEDNESDAY_NOON + "_sep_UTC");
		lock = AppLockManager.initialize(app);
	}

	private long timeSpent(String packageName) {
		return AppsDatabase.getAppStatus(app, lock.columns, new String[] {packageName}).timeSpent;
	}

	@Test
	public void timeSlotsAllowTheirHalfHoursAndNameTheNextOne() {
		// The allowed slots go between commas: 168 and 169 are 11:30 to 12:30 on Wednesday, so
		// this app is open now.
		lock.saveAppState("com.example.now", false, ",168,169,", false);
		lock.saveAppState("com.example.thursday", false, ",10,200,", false);
		lock.saveAppState("com.example.sunday", false, ",10,11,", false);

		assertFalse(lock.isEntityLocked("com.example.now"));
		assertTrue(lock.isEntityLocked("com.example.thursday"));
		// The message names the next allowed slot after 169, here 200: (200 - 1) / 48 = 4 is
		// Thursday, and the 7 half hours left give 03:30.
		assertEquals("This app is not allowed now. It can be used again on Thursday - 03:30 onwards.", lock.getBlockMessage());
		assertTrue(lock.isEntityLocked("com.example.sunday"));
		// Both slots lie before 169, so the next one wraps to Sunday: slot 10 is day 0 plus 9 half
		// hours, which is 04:30.
		assertEquals("This app is not allowed now. It can be used again on Sunday - 04:30 onwards.", lock.getBlockMessage());

		// An hour later is slot 171, outside both allowed slots.
		AppsDatabase.setCurrentTime(app, (WEDNESDAY_NOON + HOUR) + "_sep_UTC");
		assertTrue(lock.isEntityLocked("com.example.now"));
		// The same instant in Asia/Kolkata, UTC+5:30, is 17:30 local time, slot 180.
		AppsDatabase.setCurrentTime(app, WEDNESDAY_NOON + "_sep_Asia/Kolkata");
		assertTrue(lock.isEntityLocked("com.example.now"));
	}

	@Test
	public void dailyLimitLocksOnceTheTimeSpentReachesIt() {
		String[] game = {"com.example.game"};
		lock.saveAppState(game[0], true, "0", false);
		AppsDatabase.setUsageTimeLimits(app, 90 * 60000L, null, game);
		AppsDatabase.setUsageTimeLimits(app, null, 90 * 60000L - 300, game);
		assertFalse(lock.isEntityLocked(game[0]));
		// Calls with a null limit add to the time spent: 90 minutes less 300 ms stayed under the
		// limit, and 300 ms more reaches it exactly, which locks.
		AppsDatabase.setUsageTimeLimits(app, null, 300L, game);
		assertEquals(90 * 60000L, timeSpent(game[0]));
		assertTrue(lock.isEntityLocked(game[0]));
		assertEquals("The daily limit of 01:30 for this app is used up.", lock.getBlockMessage());

		String[] reader = {"com.example.reader"};
		lock.saveAppState(reader[0], false, ",169,", false);
		AppsDatabase.setUsageTimeLimits(app, HOUR, null, reader);
		AppsDatabase.setUsageTimeLimits(app, null, HOUR, reader);
		// A used-up limit locks the app even inside an allowed slot.
		assertTrue(lock.isEntityLocked(reader[0]));
		assertEquals("The daily limit of 01:00 for this app is used up.", lock.getBlockMessage());

		String[] unlimited = {"com.example.unlimited"};
		lock.saveAppState(unlimited[0], false, "0", false);
		AppsDatabase.setUsageTimeLimits(app, null, HOUR, unlimited);
		// With no limit set, the added hour is not counted.
		assertEquals(0, timeSpent(unlimited[0]));
		assertFalse(lock.isEntityLocked(unlimited[0]));
	}

	@Test
	public void aNewServerDayClearsTheTimeSpent() {
		String[] game = {"com.example.game"};
		lock.saveAppState(game[0], true, "0", false);
		AppsDatabase.setUsageTimeLimits(app, HOUR, null, game);
		AppsDatabase.setUsageTimeLimits(app, null, 1000L, game);
		AppsDatabase.setRemoteViewAppsNotified(app, true);

		// 23:00 UTC is still Wednesday, so the time spent and the notified flag stay.
		AppsDatabase.setCurrentTime(app, (WEDNESDAY_NOON + 11 * HOUR) + "_sep_UTC");
		assertEquals(1000, timeSpent(game[0]));
		assertTrue(AppsDatabase.wasRemoteViewAppsNotified(app));

		// Midnight UTC starts Thursday, which clears both and stores the new time.
		AppsDatabase.setCurrentTime(app, (WEDNESDAY_NOON + 12 * HOUR) + "_sep_UTC");
		assertEquals(0, timeSpent(game[0]));
		assertFalse(AppsDatabase.wasRemoteViewAppsNotified(app));
		assertEquals((WEDNESDAY_NOON + 12 * HOUR) + "_sep_UTC", AppsDatabase.getCurrentTime(app));
	}
}
