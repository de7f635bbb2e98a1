package com.mg.pc.remoteappscontrol;

import android.content.Context;

import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.AppsDatabase;

import com.mg.pc.ui.PcTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** What the RAC tests share: the ids of a registered device, installed apps, waiting. */
public final class RacTestSupport {
	/**
	 * Device id saved by registerDevice. Tests look up the server's apps under it.
	 */
	public static final String DEVICE = "dev-1";
	public static final String LOGIN = "parent@example.com";

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The ids that a sign-up stores (RegisterTask): login, device id. */
	public static void registerDevice() {
		AppsDatabase.insertRacMiscEntry(context());
		// Arguments: login, "kid", token, device id. Every test calling this shares the same login
		// and device.
		AppLockManager.initialize(context()).saveAppRecord(LOGIN, "kid", "token-1", DEVICE);
	}

	public static void installApp(String packageName, String label) {
		// Delegates so the RAC tests and the UI tests install apps the same way.
		PcTestSupport.installApp(packageName, label);
	}

	/** Waits up to 10 s for background work, running what it posts to the main thread. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		PcTestSupport.await(done);
	}
}
