/*
 * Preference screen with a filter checkbox and a device admin checkbox, opened from the login
 * screen with the password in its "pass" extra. onCreate and onStart sync both boxes from
 * AppLockManager's manage_apps lock and from DevicePolicyManager, and onPause writes the filter
 * box back to manage_apps. The switch methods call ServerClient with that password and a result
 * handler, set TopApplication.isLockedDown, and start or stop the app block service. Any activity
 * result runs lockAndFinish, which restarts the block service, sets launch_login and closes the
 * screen.
 */
package com.mg.pc.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.app.LayoutIds;
import com.app.StringIds;
import com.mg.pc.applicationlocker.AppBlockHelper;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.MGDeviceAdmin;
import com.mg.pc.applicationlocker.TopApplication;
import com.mg.pc.server.LoginState;
import com.mg.pc.server.ServerClient;

public class PCSettingsActivity extends PreferenceActivity {
    /**
     * Null when the launching intent lacks "pass"; both switch methods send it to the server as it
     * is.
     */
    private String password;
    CheckBoxPreference enableFilterPref;
    CheckBoxPreference enableDeviceAdminPref;

    private ServerClient serverClient;

    private String getPasswordExtra(Intent intent) {
        if (intent != null && intent.hasExtra("pass")) {
            return intent.getStringExtra("pass");
        }
        return null;
    }

    private Handler filterOffHandler = new SettingsHandler(this);

    /**
     * Returns false only if validateClient throws; the validation reply arrives later on
     * SettingsHandler. Stopping the block service is attempted afterwards, and its errors are
     * ignored without changing the true result.
     */
    final boolean switchOffFilter() {
        try {
            serverClient.validateClient(password, filterOffHandler);
            TopApplication.isLockedDown = true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception in switch off filter", e);
            return false;
        }
        try
        {
        	AppBlockHelper app = new AppBlockHelper();
        	app.stopAppBlockService(getApplicationContext());
        }catch(Exception e){}
        
        return true;
    }

    private Handler filterOnHandler = new PortFailureHandler(this);

    /**
     * Registers with the login id, password and username from AppLockManager, marks manage_apps
     * checked and sets the login state true before any reply reaches PortFailureHandler. An
     * exception in that block returns false and skips starting the block service, whose own errors
     * are ignored.
     */
    final boolean switchOnFilter() {
        try {
        	ServerClient client = new ServerClient(this);
        	 client.registerClient(AppLockManager.initialize(getApplicationContext()).getLoginId(), password, 
        			 				AppLockManager.initialize(this).getUserName(), filterOnHandler);
             AppLockManager.initialize(getApplicationContext()).saveAppStateChecked("manage_apps", true, "0", false);
             LoginState filterStatus = new LoginState(getApplicationContext());
             filterStatus.setState(true);
        } catch (Exception e) {
            Log.d("Exception while switching on the filter: ", String.valueOf(e.getMessage()));
            return false;
        }
        try
        {
        	AppBlockHelper app = new AppBlockHelper();
        	app.startAppBlockService(getApplicationContext());
        }catch(Exception e){}
        return true;
    }

    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;
    private int deviceAdminRequestCode = 222;

    /**
     * Removes the admin and unticks its box; an exception is logged and returns false with the box
     * unchanged.
     */
    final boolean disableDeviceAdmin() {
        try {
            devicePolicyManager.removeActiveAdmin(new ComponentName(getApplicationContext(), MGDeviceAdmin.class));
            enableDeviceAdminPref.setChecked(false);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception in if ExtendedSecurity off ", e);
        }
        return false;
    }

    /**
     * When admin is not active, stores launch_login = true and opens the system add-admin screen
     * on request code 222. The box is ticked before the user answers; onStart resyncs it from the
     * real admin state.
     */
    final boolean enableDeviceAdmin() {
        try {
            if (!devicePolicyManager.isAdminActive(adminComponent)) {

                final SharedPreferences sp = getSharedPreferences("launch_from_settings", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("launch_login", true);
                edit.commit();
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(StringIds.DA_Description));
                try {
                    startActivityForResult(intent, deviceAdminRequestCode);
                } catch (ActivityNotFoundException ex) {
                    Log.d("Exception while enabling the device admin::", ex.getMessage());
                    return false;
                }
            }
            enableDeviceAdminPref.setChecked(true);
        } catch (Exception e) {

            Log.d("Exception while switching on ExtendedSecurity: ", e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Restarts the block service and stores launch_login = true before finishing.
     */
    private void lockAndFinish() {
    	new AppBlockHelper().startAppBlockService(getApplicationContext());
        final SharedPreferences sp = getSharedPreferences("launch_from_settings", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("launch_login", true);
        edit.commit();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Every result, whatever its request code, closes this screen through lockAndFinish; finish
     * only schedules closing, so isLockedDown is still cleared afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        lockAndFinish();
        TopApplication.isLockedDown = false;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When leaving with back while the admin box is ticked, launch_login is stored as false,
        // replacing the true written by enableDeviceAdmin or lockAndFinish.
        if (enableDeviceAdminPref.isChecked()) {

            final SharedPreferences sp = getApplicationContext().getSharedPreferences("launch_from_settings", MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("launch_login", false);
            edit.commit();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, MGDeviceAdmin.class);
        serverClient = new ServerClient(this);
        password = getPasswordExtra(getIntent());
        addPreferencesFromResource(LayoutIds.pc_settings_activity);
        enableFilterPref = (CheckBoxPreference) getPreferenceManager().findPreference("EnableFilter");
        enableDeviceAdminPref = (CheckBoxPreference) getPreferenceManager().findPreference("EnableDA");
        // The admin box is disabled, so taps do not reach the click listener attached below; the
        // box mirrors the admin state.
        enableDeviceAdminPref.setEnabled(false);

        if (AppLockManager.initialize(this).isEntityLocked("manage_apps")) {
            enableFilterPref.setChecked(true);
        } else {
            enableFilterPref.setChecked(false);
        }
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            enableDeviceAdminPref.setChecked(true);
        } else {
            enableDeviceAdminPref.setChecked(false);
        }
        
        enableFilterPref.setOnPreferenceClickListener(new FilterPrefClickListener(this));
        enableDeviceAdminPref.setOnPreferenceClickListener(new FilterCheckboxClickListener(this));
        
        
    }
    private DialogInterface.OnClickListener offDialogListener =new DismissDialogListener(this);

    /**
     * Only id 0 builds a dialog, and onPrepareDialog overwrites its message with the switch-off
     * failure text; any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Some message")
                        .setPositiveButton(android.R.string.ok,
                                offDialogListener)
                        .create();
                break;

        }

        return dialog;
    }

    /**
     * Persists the filter checkbox to manage_apps each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLockManager.initialize(getApplicationContext()).saveAppStateChecked("manage_apps", enableFilterPref.isChecked(), "0", false);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 0:
                if (dialog instanceof AlertDialog) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.setMessage("Filter switch off failed. Try again later.");
                    alertDialog.show();
                }
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resyncs both boxes on every start, so changes made on the system admin screen show when the
     * user returns.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppLockManager.initialize(this).isEntityLocked("manage_apps")) {
            enableFilterPref.setChecked(true);
        } else {
            enableFilterPref.setChecked(false);
        }
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            enableDeviceAdminPref.setChecked(true);
        } else {
            enableDeviceAdminPref.setChecked(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
