/*
 * Entry point for the server tasks: it creates the shared stores, the HTTP executor and the device
 * id once, and each public method builds one task that reads them. validateClient, registerClient
 * and validateUser build their task on the caller's thread and start it on a new thread. fetchUrl
 * runs its task directly. Each task then sends its request on a further thread from HttpExecutor,
 * and results reach the caller only through the Handler passed in.
 */
package com.mg.pc.server;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mg.utils.DeviceIdCache;
import com.mg.pc.applicationlocker.AppsDatabase;
import com.mg.pc.applicationlocker.MiscSettingsEntry;

import java.net.URISyntaxException;

public class ServerClient {
	Context context;
	BaseUriStore baseUriStore;

	TokenStore tokenStore;

	LoginState loginState;
	HttpExecutor httpExecutor;
	LoginStore loginStore;
	String deviceId;

	public ServerClient(Context context) {
		this.context = context;
		this.baseUriStore = new BaseUriStore(context);
		this.tokenStore = new TokenStore(context);
		this.loginState = new LoginState(context);
		this.httpExecutor = new HttpExecutor();
		this.loginStore = new LoginStore(context);
		// Resolved once here; the tasks send this stored value.
		deviceId = resolveDeviceId(context);
	}

	/**
	 * Lookup order is the process cache, then the telephony id, then ANDROID_ID when the telephony
	 * id is null or empty. Whatever is found is handed to DeviceIdCache.
	 */
	public static String getDeviceId(Context context) {
		String devId = DeviceIdCache.getDeviceId();
		if (devId == null) {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			devId = manager.getDeviceId();

			if (devId == null || devId.equals(""))
				devId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);

			DeviceIdCache.setDeviceId(devId);
		}
		return devId;
	}

	/**
	 * Returns the device id stored in the settings table, falling back to the
	 * hardware id when none is stored.
	 */
	public static String resolveDeviceId(Context context) {
		String devId;
		MiscSettingsEntry entry = AppsDatabase.getRacMiscDetails(context,
				new String[] { "browse_time", "initial_apps_uploaded_to_server",
						"is_first_time", "server_time", "server_time_string",
						"user_subscription", "login_id", "user_name", "reg_key",
						"device_id" }, null);
		// A missing settings row, or one with an empty device id, falls back to getDeviceId.
		if (entry == null)
			devId = getDeviceId(context);
		else {
			String deviceId = entry.deviceId;
			if (deviceId.equals(""))
				devId = getDeviceId(context);
			else
				devId = deviceId;
		}
		return devId;
	}

	public void validateClient(String password, Handler handler) {

		ValidateTask task = new ValidateTask(this, password, handler);
		Thread taskThread = new Thread(task);
		taskThread.start();
	}

	public void fetchUrl(String url, Handler handler, boolean cacheEnabled) {

		// A null or empty url sends nothing, and the handler gets no message. A URISyntaxException
		// also ends without any message.
		if (!TextUtils.isEmpty(url)) {

			try {
				BrowseTask task = new BrowseTask(this, url, handler,
						cacheEnabled);
				task.run();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		}
	}

	public void registerClient(String user, String password, String pcUsers,
			Handler handler) {

		RegisterTask task = new RegisterTask(this, user, password, pcUsers,
				handler);
		Thread taskThread = new Thread(task);
		taskThread.start();
	}

	public void validateUser(String previousUserName, String user,
			String password, String pcUsers, Handler handler) {

		ValidateUserTask task = new ValidateUserTask(this, previousUserName,
				user, password, pcUsers, handler);
		Thread taskThread = new Thread(task);
		taskThread.start();
	}
}
