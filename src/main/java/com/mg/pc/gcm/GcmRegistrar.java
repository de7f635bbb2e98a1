/*
 * Registers the device for cloud messaging once per app version. start checks Play services, reads
 * the stored registration id, and launches RegisterTask when none is valid. That task stores the
 * new id and tells the server. The id, app version and last error live in a preferences file named
 * after PCLoginActivity.
 */
package com.mg.pc.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.app.StringIds;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;
import com.mg.pc.ui.PCLoginActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The fields are package-private because RegisterTask reads and writes them from its background
 * thread.
 */
public class GcmRegistrar {
	String senderId;
	Context context;
	String registrationId;
	GoogleCloudMessaging gmsInstance;
	AtomicInteger msgCounter;
	Context appContext;
	Activity activity;

	public GcmRegistrar(Activity act, Context ctx) {
		msgCounter = new AtomicInteger();
		activity = null;
		appContext = null;
		senderId = "YOUR_GCM_SENDER_ID";
		activity = act;
		appContext = ctx;
		// The placeholder assigned above is always replaced by the string resource.
		senderId = appContext.getString(StringIds.GCM_Project_Sender_ID);
	}

	void registerWithServer(String regId) {

		RemoteAppsControl control = new RemoteAppsControl(appContext);
		// regId is not sent; the server receives an app status envelope with an empty list.
		control.sendSoapEnvelope(control.buildAppStatusXml(
				new ArrayList(), false, false, false));

	}

	private boolean checkPlayServices(Activity activity) {
		boolean isSupported = false;
		int resultCode = 0;
		try {
			resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
			if (resultCode != ConnectionResult.SUCCESS) {
				storeRegistrationError(appContext,"checkPlayServices-resultCode: "+resultCode);
				Log.i("GCMClass", "This device is not supported. resultCode: "
						+ resultCode);
			} else {
				isSupported = true;
			}

		} catch (Exception ex) {
			storeRegistrationError(appContext,"checkPlayServices-Exception: "+ex.getMessage());
		}
		return isSupported;
	}

	private void registerInBackground() {
		// The three-element Void array satisfies RegisterTask's cast in doInBackground; the values
		// are not read.
		new RegisterTask(this).execute(new Void[] { null, null, null });
	}

	final void storeRegistrationId(Context context, String regId) {
		SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		// The version is saved with the id so that getRegistrationId can discard the id after an
		// app update.
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private SharedPreferences getPreferences(Context context) {
		// Always opens the file through appContext, whatever context is passed in.
		return appContext.getSharedPreferences(PCLoginActivity.class
				.getSimpleName(), 0);
	}

	public String getRegistrationError(Context context) {
		SharedPreferences prefs = getPreferences(context);
		String registrationError = prefs.getString("registration_id_error", "");
		if (registrationError != null
				&& "".equals(registrationError)) {
			Log.i("GCMClass", "Registration Error not found.");
			registrationError = "";
		}
		return registrationError;
	}

	public void start() {
		try {
			if (checkPlayServices(activity)) {
				gmsInstance = GoogleCloudMessaging.getInstance(appContext);
				registrationId = getRegistrationId(appContext);
				// An empty id means none was stored, or it belongs to an older app version.
				if (registrationId.equals("")) {
					registerInBackground();
				}
			} else {
				Log.i("GCMClass", "No valid Google Play Services APK found.");
			}
		} catch (Exception ex) {
			storeRegistrationError(appContext,"onCreate-Exception: "+ex.getMessage());
			Log.i("GCMClass", "Exception: " + ex.getMessage());
		}
	}

	public void storeRegistrationError(Context context, String errorMessage) {
		SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id_error",
				"0-" + errorMessage);
		editor.commit();
	}

	public String getRegistrationId(Context context) {

		String storedId;
		try {
			SharedPreferences prefs = getPreferences(context);

			storedId = prefs.getString("registration_id", "");
			if (storedId != null && "".equals(storedId)) {
				Log.i("GCMClass", "Registration not found.");
				storedId = "";
			} else {
				// A missing version reads as Integer.MIN_VALUE, and any mismatch with the
				// installed versionCode forces re-registration.
				int storedVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
				if (storedVersion != getAppVersion(context)) {
					storedId = "";
				}
			}
		} catch (Exception ex) {
			storedId = "";
			storeRegistrationError(appContext,"getRegistrationId-Exception: "+ex.getMessage());
			Log.i("GCMClass", "Exception getRegistrationId: " + ex.getMessage());
		}
		return storedId;

	}

}
