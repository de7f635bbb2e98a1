/*
 * Checks the rules under the remote apps jobs: RemoteAppsUtil's half-hour slot and day numbers for
 * fixed instants in UTC and in a zone with a half-hour offset, RemoteAppsControl.buildAppStatusXml
 * for all, changed-only and removed apps, and the server calls with RacServer down and up. A
 * device is registered before each test so envelopes carry its device id and login.
 */
package com.mg.pc.remoteappscontrol;

import static com.mg.pc.remoteappscontrol.RacTestSupport.LOGIN;
import static com.mg.pc.remoteappscontrol.RacTestSupport.context;
import static com.mg.pc.remoteappscontrol.RacTestSupport.registerDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.AppStatusEntry;
import com.mg.pc.applicationlocker.AppsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.RacServer;

/** The rules under the RAC jobs: half-hour slots and days, and the apps status envelope. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAppsRulesTest {
	/**
	 * A multiple of HALF_HOUR (998400 of them), so offsets of whole half-hours from it land
	 * exactly on slot boundaries.
	 */
	private static final long SUNDAY = 1797120000000L; // 2026-12-13 00:00 UTC, a Sunday
	/**
	 * 1,800,000 ms.
	 */
	private static final long HALF_HOUR = 30 * 60 * 1000L;

	@Before
	public void setUp() {
		registerDevice();
	}

	@After
	public void tearDown() {
		RacServer.stop();
	}

	@Test
	public void timeSlotsCountHalfHoursOfTheWeekFromSundayInTheServerZone() {
		// A slot is 1 plus the whole half-hours since Sunday 00:00 in the given zone: 49
		// half-hours in gives slot 50, and since a day has 48 slots that falls on day 2.
		assertEquals(1, RemoteAppsUtil.getTimeSlot(SUNDAY, "UTC"));
		assertEquals(1, RemoteAppsUtil.getTimeSlot(SUNDAY + HALF_HOUR - 1, "UTC"));
		assertEquals(2, RemoteAppsUtil.getTimeSlot(SUNDAY + HALF_HOUR, "UTC"));
		assertEquals(48, RemoteAppsUtil.getTimeSlot(SUNDAY + 47 * HALF_HOUR, "UTC"));
		assertEquals(50, RemoteAppsUtil.getTimeSlot(SUNDAY + 49 * HALF_HOUR, "UTC"));
		assertEquals(2, RemoteAppsUtil.getDay(SUNDAY + 49 * HALF_HOUR, "UTC"));
		// Saturday 23:45 UTC is the last slot; in GMT+05:30 it is already Sunday 05:15
		long saturdayLate = SUNDAY + 6 * 48 * HALF_HOUR + 47 * HALF_HOUR + HALF_HOUR / 2;
		// saturdayLate is 6 * 48 + 47 = 335 half-hours plus 15 minutes, so slot 336 on day 7.
		assertEquals(336, RemoteAppsUtil.getTimeSlot(saturdayLate, "UTC"));
		assertEquals(7, RemoteAppsUtil.getDay(saturdayLate, "UTC"));
		// +05:30 adds 11 half-hours: 335.5 + 11 = 346.5 passes 336 and wraps to 10.5, so slot 11
		// on day 1.
		assertEquals(11, RemoteAppsUtil.getTimeSlot(saturdayLate, "GMT+05:30"));
		assertEquals(1, RemoteAppsUtil.getDay(saturdayLate, "GMT+05:30"));
	}

	@Test
	public void statusXmlSendsAllChangedOrRemovedApps() {
		AppLockManager lock = AppLockManager.initialize(context());
		// The arguments are package, locked, time slots and changed-here flag; locked gives Status
		// 0 in the envelope.
		lock.saveAppState("com.example.game", true, "0", true); // locked, changed here
		lock.saveAppState("com.example.chat", false, ",3,4,", false); // allowed in slots 3 and 4
		// The one-hour limit set here shows up as the chat app's TimeLimit; the game keeps the
		// default 86400000.
		AppsDatabase.setUsageTimeLimits(context(), 3600000L, null, new String[] {"com.example.chat"});
		// The chat app has no title, so its Title falls back to the package name.
		List<AppStatusEntry> apps = Arrays.asList(app("com.example.game", "Game"), app("com.example.chat", null));
		RemoteAppsControl remote = new RemoteAppsControl(context());

		// The three flags appear as IsDeleted, IsAllApps and IsNewApps; with all apps asked for,
		// both entries are sent whether or not they changed.
		String all = remote.buildAppStatusXml(apps, false, true, true);
		assertTrue(all, all.contains("<DeviceId>dev-1</DeviceId><LoginId>" + LOGIN + "</LoginId>"));
		assertTrue(all, all.contains("<IsDeleted>false</IsDeleted><IsAllApps>true</IsAllApps><IsNewApps>true</IsNewApps>"));
		assertTrue(all, all.contains("<App><PackageName>com.example.game</PackageName><Title>Game</Title>"
				+ "<Status>0</Status><TimeSlots>0</TimeSlots><TimeLimit>86400000</TimeLimit></App>"));
		assertTrue(all, all.contains("<App><PackageName>com.example.chat</PackageName><Title>com.example.chat</Title>"
				+ "<Status>1</Status><TimeSlots>,3,4,</TimeSlots><TimeLimit>3600000</TimeLimit></App>"));

		// With all three flags false only apps marked changed are sent, so the chat app is left
		// out.
		String changed = remote.buildAppStatusXml(apps, false, false, false);
		assertTrue(changed, changed.contains("com.example.game"));
		assertFalse(changed, changed.contains("com.example.chat"));
		AppsDatabase.resetModifiedState(context(), 0);
		// With nothing changed there is no envelope at all: null, not an empty list.
		assertNull(remote.buildAppStatusXml(apps, false, false, false));

		// A removal envelope carries only the package name and title of each app, with no status,
		// slots or limit.
		String removed = remote.buildAppStatusXml(apps.subList(1, 2), true, false, false);
		assertTrue(removed, removed.contains("<IsDeleted>true</IsDeleted>"));
		assertTrue(removed, removed.contains("<App><PackageName>com.example.chat</PackageName><Title>com.example.chat</Title></App>"));
	}

	@Test
	public void serverAnswersAreStoredAndAMissingServerGivesNoAnswer() throws Exception {
		RemoteAppsControl remote = new RemoteAppsControl(context());
		// With no server running every call gives no answer: false for the two calls with a
		// boolean result, null for the others.
		assertFalse(remote.sendSoapEnvelope(remote.buildAppStatusXml(Arrays.asList(), false, true, true)));
		assertFalse(remote.getAppStatusFromServer());
		assertNull(remote.getTrialStatus());
		assertNull(remote.getBrowsingTimeLeft());

		RacServer.start();
		// A null envelope is not sent, so it gives false even with the server up.
		assertFalse(remote.sendSoapEnvelope(null));
		// the data file gives this login 90 minutes
		assertEquals("Browsing time left today: 01:30", remote.getBrowsingTimeLeft());
		// 90 minutes is stored as 5400000 ms under browse_time, and shown as 01:30.
		assertEquals(5400000L, AppsDatabase.getRacMiscDetails(context(), new String[] {"browse_time"}, null).browseTime);
		AppLockManager.initialize(context()).saveAppRecord("nobody@example.com", null, null, null);
		// A login the server does not know gives no browsing time.
		assertNull(remote.getBrowsingTimeLeft());
	}

	/**
	 * Only the package name and title are set; the envelope takes status, slots and limit from the
	 * stored app state.
	 */
	private static AppStatusEntry app(String packageName, String title) {
		AppStatusEntry app = new AppStatusEntry();
		app.packageName = packageName;
		app.title = title;
		return app;
	}
}
