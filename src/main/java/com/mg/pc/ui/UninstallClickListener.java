/*
 * Dialog handler that validates the client with the typed password, calls
 * deleteAllAppsOfMobileOnServer and clears the cached device id. It then removes device admin if
 * it is active and asks the system to uninstall the package named by Browserpkg. Last, it cleans
 * up and finishes the activity.
 */
package com.mg.pc.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.app.StringIds;
import com.mg.utils.DeviceIdCache;
import com.mg.pc.applicationlocker.MGDeviceAdmin;
import com.mg.pc.applicationlocker.TopApplication;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;
import com.mg.pc.server.ServerClient;

class UninstallClickListener
    implements DialogInterface.OnClickListener
{

    UninstallClickListener(PCLoginActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        DevicePolicyManager devicePolicyManager;
        ComponentName adminComponent;
        try
        {
            ServerClient serverClient = new ServerClient(activity.getApplicationContext());
            serverClient.validateClient(activity.passwordField.getText().toString(), null);
            RemoteAppsControl remoteAppsControl = new RemoteAppsControl(activity.getApplicationContext());
            remoteAppsControl.deleteAllAppsOfMobileOnServer();
            DeviceIdCache.clear();
        }
        catch(Exception exception)
        {
            Toast toast = Toast.makeText(activity, activity.getString(StringIds.DecrimentInstallCountFail), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 10, 10);
            toast.show();
            return;
        }
        devicePolicyManager = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(activity.getApplicationContext(), MGDeviceAdmin.class);
        // Admin is removed first because Android will not uninstall a package that is an active
        // device administrator.
        if(devicePolicyManager.isAdminActive(adminComponent))
            devicePolicyManager.removeActiveAdmin(adminComponent);
        Uri uri = Uri.parse("package:" + TopApplication.getInstance().getString(StringIds.Browserpkg));
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        activity.startActivity(intent);
        activity.cleanUp();
        activity.finish();
    }

    final PCLoginActivity activity;
}
