package com.mg.pc.ui;

import android.content.Intent;
import android.view.View;

class AppUsageClickListener implements View.OnClickListener{
	
	final AppUsageActivateActivity activity;
	
	AppUsageClickListener(AppUsageActivateActivity activity)
	{
		this.activity = activity;
	}
	/**
	  Opens the usage access settings when the "allow" button of the usage access prompt is clicked
	*/
	@Override
    public void onClick(View v) 
	{
	    	
		// Marks the prompt as answered before opening the system usage access screen with request
		// code 0x03E8 (1000).
		activity.dismissed = true;
    	Intent intAppUsage = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
    	intAppUsage.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	activity.startActivityForResult(intAppUsage, 0x03E8);
	}
	
}
