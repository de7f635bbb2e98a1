package com.mg.pc.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** What the parental-control tests share: the login screen's fields, waiting, the sign-up. */
public final class PcTestSupport {
	public static final String LOGIN = "parent@example.com";
	public static final String PASSWORD = "secret1";

	/** A device id of a real phone's length (the master code reads its last eight characters). */
	public static void setDeviceId() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
	}

	public static PCLoginActivity openLogin(String action) {
		return Robolectric.buildActivity(PCLoginActivity.class,
				new Intent().putExtra("Action", action)).setup().get();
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
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("background work did not finish", done.getAsBoolean());
	}

	public static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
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
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** J10's sign-up through the start-up login: registered, admin asked, apps initialized. */
	public static void signUp() throws InterruptedException {
		setDeviceId();
		PCLoginActivity screen = openLogin("StartUp");
		login(screen, LOGIN, "kid", PASSWORD);
		await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent adminRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertTrue(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(adminRequest.getAction()));
		shadowOf(screen).receiveResult(adminRequest, Activity.RESULT_OK, null);
		await(screen::isFinishing);
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// what the sign-up started is no part of the next job
		}
	}
}
