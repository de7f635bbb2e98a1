/*
 * Decides whether an app package is blocked right now and stores per-app lock settings and
 * device-wide account settings. Per-app rules come from AppsDatabase rows first, falling back to
 * the "LockedPackages" preferences when no row exists. The account accessors read the misc
 * settings row and fall back on LoginStore or TokenStore. initialize must run before any other
 * call, because every database call uses the static context it sets. isEntityLocked also sets the
 * shared block message that getBlockMessage returns, so read the message after that check.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.app.ArrayIds;
import com.app.StringIds;
import com.mg.pc.server.LoginStore;
import com.mg.pc.server.TokenStore;
import com.mg.pc.remoteappscontrol.RemoteAppsUtil;

public class AppLockManager {

	/**
	 * Static and shared by every instance; isEntityLocked and buildBlockMessage overwrite it, and
	 * a failed build leaves the previous text in place.
	 */
	private static String blockMessage = "This app is blocked by admin";
	private static final String tag = AppLockManager.class.getSimpleName();
	private static AppLockManager instance = null;
	private SharedPreferences allPrefs;
	private SharedPreferences lockedPrefs;
	/**
	 * Static, so it is replaced whenever initialize runs again.
	 */
	private static Context context;

	/**
	 * Projection passed to AppsDatabase.getRacMiscDetails by each account accessor below.
	 */
	private String[] settingKeys = { "browse_time",
			"initial_apps_uploaded_to_server", "is_first_time", "server_time",
			"server_time_string", "user_subscription", "login_id",
			"user_name", "reg_key", "device_id" };
	/**
	 * Projection passed to AppsDatabase.getAppStatus for per-package lookups.
	 */
	public String[] columns = { "package_name", "status", "time_slots",
			"is_modified", "time_limit", "time_spent" };

	private AppLockManager(Context ctx) {
		lockedPrefs = ctx.getSharedPreferences("LockedPackages",
				Context.MODE_PRIVATE);
		allPrefs = ctx.getSharedPreferences("AllPackages",
				Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new instance and replaces both the static context and the cached
	 * instance.
	 */
	public static AppLockManager initialize(Context ctx) {
		context = ctx;
		instance = new AppLockManager(ctx);
		return instance;
	}

	// Time slots count half hours, 48 per day, starting at 1.
	private void buildBlockMessage(String timeslots, int currentSlot) {
		try {
			boolean found = false;
			// The list is stored comma-wrapped, so slots[0] is the empty text before the leading
			// comma.
			int index = 1;
			float remainder = 0.0f;

			String[] blockDays = context.getResources().getStringArray(
					ArrayIds.WeekDayArray);
			String[] slots = timeslots.split(",");

			for (; index < slots.length; index++) {
				int slot = Integer.parseInt(slots[index]);
				if (slot > currentSlot) {
					found = true;
					break;
				}
			}

			int nextSlot = found ? Integer.parseInt(slots[index]) : Integer
					.parseInt(slots[1]);
			float day = nextSlot / 48.0f;
			// Rounds up, so slots 1 to 48 are day 1 and slot 49 is day 2.
			day = ((day - (int) day) > 0) ? ((int) day) + 1 : (int) day;

			remainder = ((nextSlot - ((((int) day) * 48) - 47)) / 2.0f);
			// A half hour such as 2.5 becomes "2.3", and appending "0" below turns it into
			// "02:30".
			String time =  (remainder - ((int) remainder) > 0 ? remainder - 0.200000f : remainder)+"";

			String[] result = time.split("\\.");
			if (result[0].length() == 1)
				result[0] = "0" + result[0];
			result[1] = result[1] + "0";

			blockMessage = context.getString(StringIds.APP_Block_Time_Message)
					+ " " + blockDays[((int) day) - 1] + " - " + result[0]
							+ ":" + result[1] + " "
							+ context.getString(StringIds.APP_Block_Time_Message_Suffix);

		} catch (Exception e) {
			Log.e(tag, "makeAppBlockMessage: " + e.getMessage(), e);
		}
	}

	public void setSavedTime(long milli) {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putLong("Saved-Time-Milli", milli);
		edit.commit();
	}

	public void saveAppRecord(String packageName, String title, String status,
			String modified) {
		AppsDatabase.updateRacMiscEntry(context, null, null, null, null, null,
				packageName, title, status, modified);
	}

	// setter
	public void saveAppState(String packageName, boolean locked,
			String timeline, boolean isBrowseEnabled) {
		SharedPreferences.Editor edit = allPrefs.edit();
		// Writes to allPrefs, not lockedPrefs, so isPackageStored and the fallback in
		// isEntityLocked do not see it.
		edit.putBoolean(packageName, locked);
		edit.putString(packageName + "-TimeLine", timeline);
		edit.commit();
		// In the database status column, 0 means locked and 1 means unlocked.
		AppsDatabase.insertAppEntry(context, packageName, locked ? 0 : 1,
				timeline, isBrowseEnabled ? 1 : 0);
	}

	// setter
	public void setBlockNewlyInstalled(boolean block) {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean("Block-Newly-Installed-Apps", block);
		edit.commit();
	}

	// getter
	public boolean isBlockNewlyInstalled() {
		// Defaults to true, so new installs are blocked until this is explicitly set to false.
		return lockedPrefs.getBoolean("Block-Newly-Installed-Apps", true);
	}

	public boolean isPackageListed(String packageName) {
		String[] args = { packageName };
		return AppsDatabase.getAppStatus(context, columns, args) != null;
	}

	// getter
	public Long getSavedTime() {
		// When nothing is saved, returns the current elapsed realtime, which is time since boot
		// rather than wall-clock time.
		return lockedPrefs.getLong("Saved-Time-Milli", SystemClock.elapsedRealtime());
	}

	public void setBrowseTime(long time) {

		AppsDatabase.updateRacMiscEntry(context, null, time, null, null, null,
				null, null, null, null);

	}

	public void setDobroFlag(boolean flag) {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean("DOBRO", flag);
		edit.commit();
	}

	/**
	 * Returns the row's isBlocked flag, and true when the package has no row.
	 */
	public boolean isPackageAllowed(String packageName) {

		boolean denied = true;
		String[] args = { packageName };

		AppStatusEntry entry = AppsDatabase.getAppStatus(context, columns, args);

		if (entry != null) {
			denied = entry.isBlocked;
		}
		return denied;
	}

	public boolean saveAppStateChecked(String packageName, boolean locked,
			String timeline, boolean isBrowseEnabled) {

		// Written to lockedPrefs first so that the fallback in isEntityLocked and getPackageStatus
		// has values even if the database update fails.
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean(packageName, locked);
		edit.putString(packageName + "-TimeLine", timeline);
		edit.commit();

		String[] args = { packageName };

		return AppsDatabase.updateAppStatus(context, packageName, locked ? 0
				: 1, timeline, isBrowseEnabled ? 1 : 0, args);

	}

	public void saveShutDownTime() {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putLong("ShutDown-Time-Milli", System.currentTimeMillis());
		edit.commit();
	}

	public void setAppUpdate(boolean update) {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean("APP_UPDATE", update);
		edit.commit();
	}

	/**
	 * Any exception yields false, meaning not locked.
	 */
	public boolean isEntityLocked(String packageName) {

		boolean locked = false;
		try {
			String[] args = { packageName };
			AppStatusEntry entry = AppsDatabase.getAppStatus(context, columns,
					args);

			if (entry == null) {
				String slots = getPackageStatus(packageName);

				// A schedule of "0" means no time slots, so only the stored boolean decides.
				if (slots.equalsIgnoreCase("0")) {
					locked = lockedPrefs.getBoolean(packageName, false);
				} else {
					// getCurrentTime returns milliseconds and a second field joined by "_sep_",
					// and both are passed to getTimeSlot.
					String[] date = AppsDatabase.getCurrentTime(context).split(
							"_sep_");
					int currentSlot = RemoteAppsUtil.getTimeSlot(
							(Long.parseLong(date[0])), date[1]);

					// The commas on both sides keep slot 4 from matching inside 14 or 40.
					if (!slots.contains("," + currentSlot + ",")) {
						buildBlockMessage(slots, currentSlot);
						locked = true;

					}
				}

			} else {

				if (entry.timeSlots.equals("0")) {
					if (entry.isBlocked) {
						// 86400000 ms is one day; a limit below that is a daily usage cap, while a
						// value at or above it blocks outright.
						if (entry.timeLimit < 86400000) {
							if (entry.timeSpent >= entry.timeLimit) {
								// For example a 5400000 ms limit gives 90 minutes mod 60 = 30 and
								// 1 hour, so the message shows "01:30".
								long minute = (entry.timeLimit / 60000 % 60), hour = (entry.timeLimit / 3600000 % 24);
								String min = "" + minute, hr = "" + hour;

								blockMessage = String
										.format(context
												.getString(StringIds.APP_Block_TimeLimit_Message),
												(hr.length() < 2 ? "0" + hr : hr) + ":"
														+ (min.length() < 2 ? "0" + min : min));
								locked = true;
							}

						} else {

							blockMessage = context
									.getString(StringIds.APP_Block_Message)
									;
							locked = true;
						}
					}

				} else {

					String[] date = AppsDatabase.getCurrentTime(context).split(
							"_sep_");
					int currentSlot = RemoteAppsUtil.getTimeSlot(
							(Long.parseLong(date[0])), date[1]);

					// In the scheduled branch isBlocked is not consulted; being outside a slot
					// alone locks the app.
					if (!entry.timeSlots.contains("," + currentSlot + ",")) {

						buildBlockMessage(entry.timeSlots, currentSlot);
						locked = true;

					} else {
						// Inside an allowed slot, the daily cap still applies.
						if (entry.timeLimit < 86400000) {
							if (entry.timeSpent >= entry.timeLimit) {
								long minute = (entry.timeLimit / 60000 % 60), hour = (entry.timeLimit / 3600000 % 24);
								String min = "" + minute, hr = "" + hour;

								blockMessage = String
										.format(context
												.getString(StringIds.APP_Block_TimeLimit_Message),
												(hr.length() < 2 ? "0" + hr : hr) + ":"
														+ (min.length() < 2 ? "0" + min : min));
								locked = true;
							}

						}

					}

				}

			}
		} catch (Exception e) {

			e.printStackTrace();
			Log.i(tag, "Exception in isEntityLocked()", e);

		}

		return locked;
	}

	public Long getShutDownTime() {
		// Defaults to the current wall-clock time when no shutdown was saved.
		return lockedPrefs.getLong("ShutDown-Time-Milli",
				System.currentTimeMillis());
	}

	public void setAccessFlag(boolean flag) {
		if (flag)
			AppsDatabase.updateRacMiscEntry(context, null, null, 1, null, null,
					null, null, null, null);
		else
			AppsDatabase.updateRacMiscEntry(context, null, null, 0, null, null,
					null, null, null, null);

	}

	public boolean isPackageStored(String packageName) {
		// Only the lockedPrefs writers create this key: saveAppStateChecked and
		// setUnlockedWithPassword.
		return lockedPrefs.contains(packageName);
	}

	public void setUnlockedWithPassword(String packageName) {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		// Writes true under the same key that isEntityLocked reads as "locked" when a package has
		// no row and no schedule.
		edit.putBoolean(packageName, true);
		edit.putBoolean("password_set", true);
		edit.commit();
	}

	public boolean isPaidAccount() {
		return lockedPrefs.getBoolean("Paid-Account", false);
	}

	/**
	 * Returns the comma-wrapped slot list, or "0" when neither the database nor the preferences
	 * hold a schedule.
	 */
	public String getPackageStatus(String packageName) {

		String slots = "";

		String[] args = { packageName };

		AppStatusEntry entry = AppsDatabase.getAppStatus(context, columns, args);

		if (entry == null)
			slots = lockedPrefs.getString(packageName + "-TimeLine", "0");
		else
			slots = entry.timeSlots;

		return slots;
	}

	public void setPaidAccount() {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean("Paid-Account", true);
		edit.commit();
	}

	public String getBlockMessage() {
		return blockMessage;
	}

	public boolean isTimeLimited(String packageName) {

		String[] args = { packageName };
		AppStatusEntry entry = AppsDatabase.getAppStatus(context, columns, args);

		// True only for packages with a database row that have both a slot schedule and a cap
		// under one day.
		return entry != null && !entry.timeSlots.equals("0") && entry.timeLimit < 86400000;

	}

	public void enableDatabase() {

		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean("USING_DATABASE", true);
		edit.commit();

	}

	public void disableDatabase() {
		SharedPreferences.Editor edit = lockedPrefs.edit();
		edit.putBoolean("USING_DATABASE", false);
		edit.commit();
	}

	// getter
	public boolean isAppUpdate() {
		return lockedPrefs.getBoolean("APP_UPDATE", false);
	}

	public boolean isSubscribed() {
		boolean subscribed = false;
		MiscSettingsEntry set = AppsDatabase.getRacMiscDetails(context,
				settingKeys, null);

		if (set != null)
			if (set.userSubscription == 1)
				subscribed = true;

		return subscribed;
	}

	public String getLoginId() {
		String id = null;
		MiscSettingsEntry set = AppsDatabase.getRacMiscDetails(context,
				settingKeys, null);

		// Empty or missing values fall back to the login store.
		if (set == null || (set.loginId == null || set.loginId.equals("")))
			id = new LoginStore(context).getNameOrNull();
		else
			id = set.loginId;

		return id;
	}

	public String getUserName() {
		String name = null;
		MiscSettingsEntry set = AppsDatabase.getRacMiscDetails(context,
				settingKeys, null);

		if (set == null || (set.userName == null || set.userName.equals("")))
			name = new LoginStore(context).getUsername();
		else
			name = set.userName;

		return name;
	}

	public String getDeviceId() {
		String id = null;
		MiscSettingsEntry set = AppsDatabase.getRacMiscDetails(context,
				settingKeys, null);

		if (set == null || (set.deviceId == null || set.deviceId.equals("")))
			id = new TokenStore(context).getToken();
		else
			id = set.deviceId;

		return id;
	}

	/**
	 * True when no settings row exists yet; otherwise true only when initialAppsUploaded equals 1.
	 */
	public boolean isBrowseAllowed() {
		boolean allowed = true;
		MiscSettingsEntry set = AppsDatabase.getRacMiscDetails(context,
				settingKeys, null);

		if (set != null)
			if (set.initialAppsUploaded != 1)
				allowed = false;

		return allowed;
	}

	// setter
	public void resetTimeSpent() {
		AppsDatabase.updateRacMiscEntry(context, null, null, null, 0, null,
				null, null, null, null);
	}

	public Long getServerTime() {

		// -1 signals that no server time has been stored.
		long time = -1;
		MiscSettingsEntry set = AppsDatabase.getRacMiscDetails(context,
				settingKeys, null);

		if (set != null && set.serverTime != null)
			time = set.serverTime;

		return time;

	}

}
