/*
 * Background thread that, after a short pause, checks whether the MGDeviceAdmin component holds
 * device admin rights and, if it does, stores launch_login as false in the private
 * launch_from_settings preferences.
 */
package com.mg.pc.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.mg.pc.applicationlocker.MGDeviceAdmin;

class AdminCheckThread extends Thread {
	final PCLoginActivity activity;

	AdminCheckThread(PCLoginActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		try
		{
			Thread.sleep(600L);
		}
		catch(InterruptedException e)
		{
			// An interrupted sleep is only logged; the admin check still runs straight away.
			e.printStackTrace();
		}
		if(((DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(new ComponentName(activity.getApplicationContext(), MGDeviceAdmin.class)))
		{
			SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("launch_from_settings", Context.MODE_PRIVATE).edit();
			editor.putBoolean("launch_login", false);
			// commit writes synchronously, which is tolerable here because this runs off the UI
			// thread.
			editor.commit();
		}
	}
}
