/*
 * Shows the locker's entry screen with a settings button, then on each creation checks two
 * permissions and opens a prompt screen for each one that is missing: device administration
 * through MGDeviceAdmin and usage-stats access through AppOps. Both prompts can be started in the
 * same pass, and the second one opens on top of the first.
 */
package com.mg.pc.applicationlocker;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.app.LayoutIds;
import com.app.ViewIds;
import com.mg.pc.ui.AppUsageActivateActivity;
import com.mg.pc.ui.DeviceAdminActivateActivity;

/**
 * Entry screen of the application locker: its one button opens SettingsActivity. When it starts,
 * it asks for device administration and for usage access while the app lacks them.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.application_locker_main);
        findViewById(ViewIds.btn_settings).setOnClickListener(new OpenSettingsClickListener(this));

        DevicePolicyManager policy = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // isAdminActive compares against MGDeviceAdmin's component, so this passes only once that
        // receiver has been activated.
        if (!policy.isAdminActive(new ComponentName(this, MGDeviceAdmin.class))) {
            startActivity(new Intent(this, DeviceAdminActivateActivity.class));
        }
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports the mode without throwing; any mode other than MODE_ALLOWED,
        // including MODE_DEFAULT, opens the usage prompt.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                getPackageName()) != AppOpsManager.MODE_ALLOWED) {
            startActivity(new Intent(this, AppUsageActivateActivity.class));
        }
    }
}
