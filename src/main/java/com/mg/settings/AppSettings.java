package com.mg.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mg.pc.applicationlocker.TopApplication;

/**
 * The browser's settings: the application's default shared preferences.
 */
public final class AppSettings {

	private static AppSettings instance;

	private final SharedPreferences preferences;

	private AppSettings() {
		// These are the default shared preferences, the same file that Utils reads MobileViewList
		// from.
		preferences = PreferenceManager.getDefaultSharedPreferences(TopApplication.getAppContext());
	}

	/**
	 * Made on the first call, which must come after the application has been created.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}
}
