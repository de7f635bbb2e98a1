package com.mg.pc.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.app.LayoutIds;
import com.app.ViewIds;
import com.mg.pc.applicationlocker.MGDeviceAdmin;

/**
 * Asks for device administration; its "allow" button (DeviceAdminClickListener) opens the system
 * screen. Once answered, the prompt closes when the user comes back.
 */
public class DeviceAdminActivateActivity extends Activity {

	boolean dismissed = false;
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.deviceadminactivity);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// This must be the same component that MainActivity checks with isAdminActive. Otherwise
		// the prompt would come back at every launch.
		adminComponent = new ComponentName(this, MGDeviceAdmin.class);
		findViewById(ViewIds.DeviceAdminActivity_CloseBtn).setOnClickListener(new DeviceAdminClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on the first show, while dismissed is still false, so the prompt
		// stays up.
		if (dismissed) {
			finish();
		}
	}
}
