package com.mg.pc.ui;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.remoteappscontrol.RemoteAppsUtil;

class LoginClickListener implements View.OnClickListener {
    final PCLoginActivity activity;

    LoginClickListener(PCLoginActivity pcloginactivity)
    {
        activity = pcloginactivity;
    }

    public void onClick(View view)
    {
        String s = activity.usernameField.getText().toString();
        String s1 = AppLockManager.initialize(activity.getApplicationContext()).getDeviceId();
        if(activity.passwordField.getText().toString().equals("") || activity.usernameField.getText().toString().equals("") || activity.loginField.getText().toString().equals(""))
            return;
        if(activity.registrationPrefs.isRegistered())
        {
            if(!activity.passwordField.getText().toString().equals(activity.loginPreferences.getPassword()))
            {
                try
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(android.R.string.dialog_alert_title);
                    builder.setMessage(activity.getString(StringIds.Wrong_password));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.create().show();
                    return;
                }
                catch(Exception exception)
                {
                    Log.e("", "", exception);
                    return;
                }
            }
            // Master code derived from the trailing characters of the device id
            int length = s1.length();
            int i = (s1.charAt(length - 1) + 1) * 100000 + (s1.charAt(length - 2) + 2) * 10000 + (s1.charAt(length - 3) + 3) * 1000 + (s1.charAt(length - 4) + 4) * 100 + (s1.charAt(length - 6) + 5) * 10;
            if(s.equals(Integer.toString(s1.charAt(length - 8) + 6 + i)) && activity.action.equals("UninstallParentalControl"))
            {
                activity.handleAction(activity.action);
                return;
            }
            if(RemoteAppsUtil.isNetworkAvailable(activity.getApplicationContext()))
            {
                if(activity.action.equals("UpdateAppstoServerRAC") || activity.action.equals("ManageAppsRAC") || activity.action.equals("UninstallParentalControl") || activity.action.equals("ParentalControlOnOff"))
                {
                    activity.filterConfig.validateUser(s1, activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                    return;
                } else
                {
                    activity.filterConfig.registerClient(activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                    return;
                }
            } else
            {
                Toast toast = Toast.makeText(activity, StringIds.InternetConnectionCheck, 1);
                toast.setGravity(17, 10, 10);
                toast.show();
                return;
            }
        }
        if(RemoteAppsUtil.isNetworkAvailable(activity.getApplicationContext()))
        {
            if(activity.action.equals("UpdateAppstoServerRAC") || activity.action.equals("ManageAppsRAC") || activity.action.equals("UninstallParentalControl") || activity.action.equals("ParentalControlOnOff"))
            {
                activity.filterConfig.validateUser(s1, activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                return;
            } else
            {
                activity.filterConfig.registerClient(activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                return;
            }
        } else
        {
            Toast toast1 = Toast.makeText(activity, StringIds.InternetConnectionCheck, 1);
            toast1.setGravity(17, 10, 10);
            toast1.show();
            return;
        }
    }
}
