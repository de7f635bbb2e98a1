package com.mg.pc.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.mg.pc.applicationlocker.MGDeviceAdmin;

class AdminCheckThread extends Thread {
	final PCLoginActivity activity;

	AdminCheckThread(PCLoginActivity pcloginactivity)
	{
		activity = pcloginactivity;
	}

	public void run()
	{
		try
		{
			Thread.sleep(600L);
		}
		catch(InterruptedException interruptedexception)
		{
			interruptedexception.printStackTrace();
		}
		if(((DevicePolicyManager)activity.getSystemService("device_policy")).isAdminActive(new ComponentName(activity.getApplicationContext(), MGDeviceAdmin.class)))
		{
			android.content.SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("launch_from_settings", 0).edit();
			editor.putBoolean("launch_login", false);
			editor.commit();
		}
	}
}
