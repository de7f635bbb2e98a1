/*
 * Handles a tap on the allow button of the device admin prompt. It marks the owning activity as
 * dismissed and, only when the activity's admin component is not yet active, opens the system
 * add-admin screen with that component and the DA_Description explanation, asking for a result on
 * request code 0x03E8.
 */
package com.mg.pc.ui;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.app.StringIds;

class DeviceAdminClickListener implements View.OnClickListener{
	
	final DeviceAdminActivateActivity activity;
	
	DeviceAdminClickListener(DeviceAdminActivateActivity activity)
	{
		this.activity = activity;
	}
	/**
	  Click listener for the "allow" button of the prompt for enabling device admin
	*/
	@Override
    public void onClick(View v) 
	{
		activity.dismissed = true;
		if(!activity.devicePolicyManager.isAdminActive(activity.adminComponent))
		{
			final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,	activity.adminComponent);
	        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getResources().getString(StringIds.DA_Description));
	        try
	        {
	        	activity.startActivityForResult(intent, 0x03E8);
	        }catch (Exception exception)
	        {
	        	// A failure to open the system screen is only logged, and the dismissed flag stays
	        	// set.
	        	Log.e("Exception while enabling the device admin::", getClass().getSimpleName(), exception);
	        }	
		}
	}
	
}
