package com.mg.pc.remoteappscontrol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time and network helpers of the remote apps control. A week holds 7 * 48 half-hour slots
 * numbered from 1: Sunday 00:00-00:30 is slot 1, Sunday 23:30 is slot 48, Monday 00:00 is slot 49.
 */
public class RemoteAppsUtil {

	private RemoteAppsUtil() {
	}

	/**
	 * The calendar of the given moment in the given zone. An unknown zone id gives GMT.
	 */
	private static Calendar getCalendar(long millis, String zone) {
		// An unknown id gives GMT without failing, so a bad zone shifts the slots silently.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	/**
	 * The half-hour slot of the week, 1 to 336, that the moment falls in.
	 */
	public static int getTimeSlot(long millis, String zone) {
		Calendar calendar = getCalendar(millis, zone);
		// For example, Monday 13:45 gives halfHour 13 * 2 + 1 = 27 and slot (2 - 1) * 48 + 27 + 1
		// = 76.
		int halfHour = calendar.get(Calendar.HOUR_OF_DAY) * 2
				+ (calendar.get(Calendar.MINUTE) < 30 ? 0 : 1);
		// Saturday 23:30 gives (7 - 1) * 48 + 47 + 1 = 336, the highest slot.
		return (getDay(millis, zone) - 1) * 48 + halfHour + 1;
	}

	/**
	 * The day of the week, 1 (Sunday) to 7 (Saturday), as Calendar.DAY_OF_WEEK counts it.
	 */
	public static int getDay(long millis, String zone) {
		return getCalendar(millis, zone).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * True when an active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isOnline(Context context) {
		return isNetworkAvailable(context);
	}
}
