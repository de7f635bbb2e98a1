package com.mg.pc.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.StringIds;
import com.mg.utils.DeviceIdCache;
import com.mg.pc.applicationlocker.MGDeviceAdmin;
import com.mg.pc.applicationlocker.TopApplication;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;
import com.mg.pc.server.ServerClient;

class UninstallClickListener
    implements android.content.DialogInterface.OnClickListener
{

    UninstallClickListener(PCLoginActivity pcloginactivity)
    {
        super();
        activity = pcloginactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        DevicePolicyManager devicepolicymanager;
        ComponentName componentname;
        try
        {
            ServerClient serverclient = new ServerClient(activity.getApplicationContext());
            serverclient.validateClient(activity.passwordField.getText().toString(), null);
            RemoteAppsControl remoteappscontrol = new RemoteAppsControl(activity.getApplicationContext());
            remoteappscontrol.deleteAllAppsOfMobileOnServer();
            DeviceIdCache.clear();
        }
        catch(Exception exception)
        {
            Toast toast = Toast.makeText(activity, activity.getString(StringIds.DecrimentInstallCountFail), 1);
            toast.setGravity(17, 10, 10);
            toast.show();
            return;
        }
        devicepolicymanager = (DevicePolicyManager)activity.getSystemService("device_policy");
        componentname = new ComponentName(activity.getApplicationContext(), MGDeviceAdmin.class);
        if(devicepolicymanager.isAdminActive(componentname))
            devicepolicymanager.removeActiveAdmin(componentname);
        Uri uri = Uri.parse((new StringBuilder("package:")).append(TopApplication.getInstance().getString(StringIds.Browserpkg)).toString());
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        activity.startActivity(intent);
        activity.cleanUp();
        activity.finish();
    }

    final PCLoginActivity activity;
}
