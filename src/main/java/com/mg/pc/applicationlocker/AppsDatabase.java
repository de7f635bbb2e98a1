/*
 * Static helpers that read and write two tables through a content provider and keep one flag in
 * shared preferences. The apps URI holds one row per app: status, time slots, modified flag, time
 * limit and time spent. The rac URI holds the settings row: server time, browse time, flags, and
 * login and device fields. Most provider calls catch their own exceptions, log them and report
 * failure through a false or null result. setCurrentTime links the two tables: when the stored and
 * new server times fall on different days, it zeroes every app's time spent and clears the
 * preference flag before storing the new time.
 */
package com.mg.pc.applicationlocker;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.mg.utils.DeviceIdCache;
import com.mg.pc.remoteappscontrol.RemoteAppsUtil;
import com.mg.provider.AppsProvider;

public class AppsDatabase {

	private final static String TAG = AppsDatabase.class.getSimpleName();
	private static String cachedPackages[] = new String[2];

	/** Reset the locally modified state of all the apps in the database 
	 * @param locallyModified 
	 */	
	public static void resetModifiedState(Context context, int locallyModified)
	{
		try
		{					
			ContentValues values = new ContentValues();
			values.put("is_modified", locallyModified);
			// A null selection updates every row of the apps table.
			context.getContentResolver().update(AppsProvider.appsUri,
		            values, null, null);

		}
		catch(Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::resetLocallyModifiedStateofApps()::", e.getMessage(), e);
		}
	}
	
	public static void setRemoteViewAppsNotified(Context context, boolean value)
	{
		// The flag lives in a private preferences file named after this class, and commit writes
		// it before the method returns.
		SharedPreferences sp = context.getSharedPreferences(AppsDatabase.class.getSimpleName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putBoolean("remote_view_apps_notified", value);
		ed.commit();
	}	
	
	public static boolean wasRemoteViewAppsNotified(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(AppsDatabase.class.getSimpleName(), Context.MODE_PRIVATE);
		// Defaults to true when the flag was never written, so only an explicit false from
		// setRemoteViewAppsNotified reads as not notified.
		return sp.getBoolean("remote_view_apps_notified", true);
	}		
	
	public static boolean insertAppEntry(Context context, String titleAndPackage, int appStatus, String time_slots, int locallyModified) 
	{
		try
		{			
			ContentValues values = new ContentValues();
			// The same string fills both title and package_name, so an app inserted here can be
			// found by package_name with the title it was given.
			values.put("title", titleAndPackage);	
			values.put("package_name", titleAndPackage);
            values.put("status", appStatus);
            values.put("time_slots", time_slots);
            values.put("is_modified", locallyModified);
            context.getContentResolver().insert(AppsProvider.appsUri, values);
            
            // True means only that no exception was thrown; the Uri returned by insert is not
            // checked.
            return true;
        }
		catch(Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::insertAppEntry()::", e.getMessage(), e);
		}
		return false;
	}	
	public static boolean updateAppStatus(Context context, String titleAndPackage, int appStatus, String time_slots, int locallyModified, String[] selectionArgs) 
	{
		try
		{						
			ContentValues values = new ContentValues();
			values.put("title", titleAndPackage);
            values.put("package_name", titleAndPackage);
            values.put("status", appStatus);		
            values.put("time_slots", time_slots);
            values.put("is_modified", locallyModified);
            
            // Only rows whose package_name equals selectionArgs[0] change; zero matching rows
            // still returns true, because the update count is not read.
            context.getContentResolver().update(AppsProvider.appsUri,
                    values, "package_name = ?", selectionArgs);
			
            return true;
		}
		catch(Exception e)
		{
			DeviceIdCache.logError(TAG+" - Exception occurred in AppsDatabase::updateAppStatus()::", e.getMessage());
			
			Log.e(TAG+" - Exception occurred in AppsDatabase::updateAppStatus()::", 
					"Exception in AppsDatabase::updateAppStatus()::", e);
			return false;
		}
	}	
	
	public static boolean updateRacMiscEntry(Context context, String serverTime, Long browseTime, 
			Integer isInitialAppsUploadedToServer, Integer isFirstTime, Integer isUserSubscribed,
			String loginID, String userName, String regKey, String currentDeviceID) 
	{
		try
		{			
			ContentValues values = new ContentValues();
			// Only non-null arguments are put, so a caller can change any subset of the settings
			// row and leave the other columns as they are.
			if(serverTime != null)
	            values.put("server_time_string", serverTime);
			
			if(browseTime != null)
	            values.put("browse_time", browseTime);
			
			if(isInitialAppsUploadedToServer != null)
	            values.put("initial_apps_uploaded_to_server", isInitialAppsUploadedToServer);
			
			if(isFirstTime != null)
	            values.put("is_first_time", isFirstTime);
			
			if(isUserSubscribed != null)
	            values.put("user_subscription", isUserSubscribed);
			
			if(loginID != null)
	            values.put("login_id", loginID);
			
			if(userName != null)
	            values.put("user_name", userName);
			
			if(regKey != null)
	            values.put("reg_key", regKey);
			
			if(currentDeviceID != null)
	            values.put("device_id", currentDeviceID);
					    
            // No selection is given, so every row at the rac URI is updated; insertRacMiscEntry
            // creates the row this writes to.
            context.getContentResolver().update(AppsProvider.racUri,
                    values, null, null);
            return true;
		}
		catch(Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::updateRACMiscEntry()::", 
					"Exception in AppsDatabase::updateRACMiscEntry()::", e);
		}
		return false;
	}	
	
	public static MiscSettingsEntry getRacMiscDetails(Context context, String columns[], String selectionArgs[]) 
	{			
		Cursor cur = null;
		try 
		{			
			// Only the requested columns are queried, so getColumnIndex returns -1 for the others
			// and those fields keep the defaults of MiscSettingsEntry.
			cur = context.getContentResolver().query(AppsProvider.racUri, columns, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				
				Integer serverTimeIndex = cur.getColumnIndex("server_time_string");
				Integer browseTimeIndex = cur.getColumnIndex("browse_time");
				Integer isFirstTimeIndex = cur.getColumnIndex("is_first_time");
				Integer isInitialAppsUploadedToServerIndex = cur.getColumnIndex("initial_apps_uploaded_to_server");
				Integer isUserSubscribedIndex = cur.getColumnIndex("user_subscription");
				Integer loginIDIndex = cur.getColumnIndex("login_id");
				Integer userNameIndex = cur.getColumnIndex("user_name");
				Integer regKeyIndex = cur.getColumnIndex("reg_key");
				Integer currentDeviceIDIndex = cur.getColumnIndex("device_id");
				
				if (cur.moveToFirst()) {
					MiscSettingsEntry response = new MiscSettingsEntry();
					
					if(serverTimeIndex != -1)
						response.serverTimeString = cur.getString(serverTimeIndex);
					
					if(browseTimeIndex != -1)
						response.browseTime = cur.getLong(browseTimeIndex);
					
					if(isFirstTimeIndex != -1)
						response.isFirstTime = cur.getInt(isFirstTimeIndex);
					
					if(isInitialAppsUploadedToServerIndex != -1)
						response.initialAppsUploaded = cur.getInt(isInitialAppsUploadedToServerIndex);
					
					if(isUserSubscribedIndex != -1)
						response.userSubscription = cur.getInt(isUserSubscribedIndex);
					
					if(loginIDIndex != -1)
						response.loginId = cur.getString(loginIDIndex);
					
					if(userNameIndex != -1)
						response.userName = cur.getString(userNameIndex);
					
					if(regKeyIndex != -1)
						response.regKey = cur.getString(regKeyIndex);
					
					if(currentDeviceIDIndex != -1)
						response.deviceId = cur.getString(currentDeviceIDIndex);
					
	                return response;
	            }
	        }
		}
		catch (Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::getRACMiscDetails()", "Exception occurred in AppsDatabase::getRACMiscDetails()", e);
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Null means the query returned no row, the cursor was null or an exception was caught.
		return null;
	}	
	
	/** Reset the time spent on all the apps in the database
	 */	
	public static void resetAppTimeSpent(Context context)
	{
		try
		{					
			ContentValues values = new ContentValues();
			// Stored as the string "0", matching getAppStatus, which reads time_spent through
			// Long.parseLong.
			values.put("time_spent", "0");
						
			context.getContentResolver().update(AppsProvider.appsUri,
		            values, null, null);
				    

		}
		catch(Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::resetAppTimeSpent()::", e.getMessage(), e);
		}
	}
	
	/** Set the Current server time 
	 * @param time 
	 */	
	public static void setCurrentTime(Context context, String time)
	{
		String currentTime = getCurrentTime(context);
		// Stored and new times both take the form of a number, "_sep_", then a second part, and
		// both parts go to RemoteAppsUtil.getDay.
		String[] existingTime = currentTime == null ? null : currentTime.split("_sep_");
		String[] newTime = time.split("_sep_");
		
		// The day check runs only when the stored time has exactly two parts; the initial "0" from
		// insertRacMiscEntry splits into one part, so the first time stored never triggers a
		// reset.
		if(existingTime != null && existingTime.length == 2)
		{
			int existingDay = RemoteAppsUtil.getDay(Long.parseLong(existingTime[0]), existingTime[1]);
			// These parses run outside the try, so a new time whose first part is not a number
			// throws to the caller instead of being logged.
			int newDay = RemoteAppsUtil.getDay(Long.parseLong(newTime[0]), newTime[1]);
			
			if(existingDay != newDay)
			{
				//a new day has started: reset the time spent
				resetAppTimeSpent(context);
				//clear the remote apps view notification flag
				AppsDatabase.setRemoteViewAppsNotified(context, false);
			}
		}
					
		try
		{					
			ContentValues values = new ContentValues();
			if(time != null)
			{			
				// The new time is stored after the day check, so the next call compares against
				// this value.
				values.put("server_time_string", time);
							
				context.getContentResolver().update(AppsProvider.racUri,
			            values, null, null);
			}			    

		}
		catch(Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::setCurrentTime()::", e.getMessage(), e);
		}
	}	
	
	/** Get the Current server time 
	 */	
	public static String getCurrentTime(Context context)
	{			
		Cursor cur = null;
		try 
		{			
			String columns[] = new String[] {"server_time_string"};			
			
			cur = context.getContentResolver().query(AppsProvider.racUri, columns, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				
				// Unlike getRacMiscDetails, a missing column here throws, which is caught, and the
				// method returns null.
				Integer serverTimeIndex = cur.getColumnIndexOrThrow("server_time_string");				
				
				if (cur.moveToFirst()) {
					
					return cur.getString(serverTimeIndex);
	            }
	        }
		}
		catch (Exception e)
		{
			Log.e(TAG+" - Exception occurred in AppsDatabase::getCurrentTime()", "Exception occurred in AppsDatabase::getCurrentTime()", e);
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}		
	
	/** Returns true when the apps table does not hold more than one entry. */	
	public static boolean hasNoDuplicateTitles(Context context)
	{
		// isTitleDuplicated returns false when its cursor is null, so a failed query also gives
		// true here.
		return !isTitleDuplicated(context, null);
	}
	
	/** Get the status of an App from DB */
	public static AppStatusEntry getAppStatus(Context context, String columns[], String selectionArgs[]) 
	{			
		Cursor cur = null;
		try 
		{			
			// selectionArgs must hold exactly one value, the package name, to fill the single
			// placeholder.
			cur = context.getContentResolver().query(AppsProvider.appsUri, columns, "package_name = ?", selectionArgs, null);
			if (cur != null && cur.getCount() > 0) {
				
				Integer packageIndex = cur.getColumnIndexOrThrow("package_name");
				Integer statusIndex = cur.getColumnIndexOrThrow("status");
				Integer appTimeSlotsIndex = cur.getColumnIndexOrThrow("time_slots");
				Integer appIsModifiedIndex = cur.getColumnIndexOrThrow("is_modified");
				// All six columns must be in the projection, or getColumnIndexOrThrow throws and
				// the method returns null.
				Integer appTimeLimitIndex = cur.getColumnIndexOrThrow("time_limit");
				Integer appTimeSpentIndex = cur.getColumnIndexOrThrow("time_spent");
				if (cur.moveToFirst()) {
					AppStatusEntry response = new AppStatusEntry();
					response.packageName = cur.getString(packageIndex);					
					
					// Status 0 means blocked, and any other value reads as not blocked; modified
					// is true only when the stored value is exactly 1.
					response.isBlocked = (cur.getInt(statusIndex) == 0);
					response.timeSlots = cur.getString(appTimeSlotsIndex);
					response.modified = (cur.getShort(appIsModifiedIndex) == 1);
					// Limit and time spent are stored as strings; a null or non-numeric value
					// throws here, and the method returns null.
					response.timeLimit = Long.parseLong(cur.getString(appTimeLimitIndex));
					response.timeSpent = Long.parseLong(cur.getString(appTimeSpentIndex));
	                return response;
	            }
	        }
		}
		catch (Exception e)
		{
			DeviceIdCache.logError(TAG+" - Exception occurred in AppsDatabase::getAppStatusDetails()", 
					e.getMessage());
			
			Log.e(TAG+" - Exception occurred in AppsDatabase::getAppStatusDetails()", 
					"Exception occurred in AppsDatabase::getAppStatusDetails()", e);
			e.printStackTrace();			
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}
	
	/** Checks if the given title of the app is present more than once; a null title checks the whole table */
	public static boolean isTitleDuplicated(Context context, String title)
	{		
		// Not wrapped in a try, so a provider exception reaches the caller; with a null title, no
		// selection is used and every row counts.
		Cursor cur = context.getContentResolver().query(AppsProvider.appsUri, null, (title != null) ? "title = ?": null, (title != null) ? new String[]{title}: null, null);
		boolean isTitleDuplicated = false;

		if(cur != null)
		{
			// Two rows titled "x" give true; one row or none gives false.
			isTitleDuplicated = (cur.getCount() > 1);
			cur.close();
		}
		
		return isTitleDuplicated;
	}
	
	/** Set Time Limits Of Application Usage */
	public static boolean setUsageTimeLimits(Context context, Long timeLimit, Long timeSpent, String selectionArgs[])
	{			
		try 
		{			
			// The app row must already exist, or nothing is written and false is returned; the
			// projection from AppLockManager must include the six columns getAppStatus reads.
			AppStatusEntry appStatus = getAppStatus(context, (AppLockManager.initialize(context)).columns, selectionArgs);
			if(appStatus != null) 
			{				
				ContentValues values = new ContentValues();
				
				// selectionArgs[0] goes into both title and package_name, keeping them equal as
				// insertAppEntry does.
				values.put("title", selectionArgs[0]);
				values.put("package_name", selectionArgs[0]);
				
				if(timeLimit != null)
				{
					values.put("time_limit", timeLimit.toString());					
				}
				
				if(timeSpent != null)
				{
					
					// Time is added only while the stored limit is below 24*3600*1000 =
					// 86,400,000, the number of milliseconds in a day. With limit 3,600,000,
					// stored spent 1,000 and timeSpent 500, the column becomes "1500"; a larger
					// limit leaves time_spent unchanged.
					if(appStatus.timeLimit < 24*3600*1000)
					{
						timeSpent += appStatus.timeSpent;
						values.put("time_spent", timeSpent.toString());
					}
				}
				
				// When both arguments are null, the update is skipped and true is still returned,
				// since the app exists.
				if(timeLimit != null || timeSpent != null)
					context.getContentResolver().update(AppsProvider.appsUri,
				            values, "package_name = ?", selectionArgs);
				
				return true;
			}
		} 
		catch (Exception e)
		{
			DeviceIdCache.logError(TAG+" - Exception occurred in AppsDatabase::setAppUsageTimeLimits4Day()::", 
					e.getMessage());
			
			Log.e(TAG+" - Exception occurred in AppsDatabase::setAppUsageTimeLimits4Day()::", 
					"Exception in AppsDatabase::setAppUsageTimeLimits4Day()::", e);	
		}
		
		return false;
	}
		
	/**
	 * Seeds the settings row with defaults: server_time_string "0", which splits into one part so
	 * setCurrentTime skips its first day check, browse_time -1, is_first_time 1, the other flags 0
	 * and empty strings for the text fields.
	 */
	public static boolean insertRacMiscEntry(Context context) 
	{
		try
		{			
			ContentValues values = new ContentValues();
			values.put("server_time", 0);			
	        values.put("server_time_string", "0");
	        values.put("browse_time", -1);
	        values.put("initial_apps_uploaded_to_server", 0);
	        values.put("is_first_time", 1);
	        values.put("user_subscription", 0);
	        values.put("login_id", "");	 
	        values.put("user_name", "");	
	        values.put("reg_key", "");	
	        values.put("device_id", "");	
            context.getContentResolver().insert(AppsProvider.racUri, values);
            
            return true;
		}
		catch(Exception e)
		{
			Log.e(TAG, "Exception occurred in AppsDatabase::insertRACMiscEntry()::", e);
			return false;
		}		
	}		
}
