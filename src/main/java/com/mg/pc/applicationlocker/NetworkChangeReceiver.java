package com.mg.pc.applicationlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mg.pc.remoteappscontrol.RemoteAppsUtil;

/**
 * On a connectivity change that leaves the device online, fetches the apps status from the
 * remote apps control server (NetworkCheckThread).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (RemoteAppsUtil.isNetworkAvailable(context)) {
			// The application context is passed because the receiver's context is only valid
			// during onReceive, and the thread outlives that call.
			new NetworkCheckThread(this, context.getApplicationContext()).start();
		}
	}
}
