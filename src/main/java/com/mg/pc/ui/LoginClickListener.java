/*
 * Login button handler that requires non-empty password, username and login fields. On a
 * registered device it first compares the password with the stored one. A username equal to a code
 * computed from the device id, together with the UninstallParentalControl action, runs that action
 * with no server call. Otherwise, with a network, four named actions go to validateUser and all
 * others go to registerClient, with replies sent to launchHandler. Without a network, a toast asks
 * the user to check the connection.
 */
package com.mg.pc.ui;

import android.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.remoteappscontrol.RemoteAppsUtil;

class LoginClickListener implements View.OnClickListener {
    final PCLoginActivity activity;

    LoginClickListener(PCLoginActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        String login = activity.usernameField.getText().toString();
        String deviceId = AppLockManager.initialize(activity.getApplicationContext()).getDeviceId();
        // Any empty field ends the click silently, with no message.
        if(activity.passwordField.getText().toString().equals("") || activity.usernameField.getText().toString().equals("") || activity.loginField.getText().toString().equals(""))
            return;
        // Only registered devices get the local password check; an unregistered device sends the
        // typed password straight to the server.
        if(activity.registrationPrefs.isRegistered())
        {
            // A mismatch shows an alert whose two buttons only close it, and the click ends there.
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
            int length = deviceId.length();
            // Requires a device id of at least eight characters. Five trailing characters each add
            // their char code plus an offset of 1 to 5, weighted from 100000 down to 10, skipping
            // the fifth and seventh from the end. For example, a last character '0' (code 48)
            // gives a first term of 49 * 100000.
            int i = (deviceId.charAt(length - 1) + 1) * 100000 + (deviceId.charAt(length - 2) + 2) * 10000 + (deviceId.charAt(length - 3) + 3) * 1000 + (deviceId.charAt(length - 4) + 4) * 100 + (deviceId.charAt(length - 6) + 5) * 10;
            // The eighth character from the end, plus 6, is added as the units term, and the sum
            // is compared as decimal text with the username field. Because char codes exceed a
            // single digit, the weighted terms overlap instead of forming separate digits.
            if(login.equals(Integer.toString(deviceId.charAt(length - 8) + 6 + i)) && activity.action.equals("UninstallParentalControl"))
            {
                activity.handleAction(activity.action);
                return;
            }
            if(RemoteAppsUtil.isNetworkAvailable(activity.getApplicationContext()))
            {
                // These four action names pass the device id with the credentials to validateUser;
                // any other action calls registerClient without it.
                if(activity.action.equals("UpdateAppstoServerRAC") || activity.action.equals("ManageAppsRAC") || activity.action.equals("UninstallParentalControl") || activity.action.equals("ParentalControlOnOff"))
                {
                    activity.serverClient.validateUser(deviceId, activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                    return;
                } else
                {
                    activity.serverClient.registerClient(activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                    return;
                }
            } else
            {
                Toast toast = Toast.makeText(activity, StringIds.InternetConnectionCheck, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 10, 10);
                toast.show();
                return;
            }
        }
        // Unregistered devices reach here and follow the same network check and action dispatch as
        // above.
        if(RemoteAppsUtil.isNetworkAvailable(activity.getApplicationContext()))
        {
            if(activity.action.equals("UpdateAppstoServerRAC") || activity.action.equals("ManageAppsRAC") || activity.action.equals("UninstallParentalControl") || activity.action.equals("ParentalControlOnOff"))
            {
                activity.serverClient.validateUser(deviceId, activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                return;
            } else
            {
                activity.serverClient.registerClient(activity.usernameField.getText().toString(), activity.passwordField.getText().toString(), activity.loginField.getText().toString(), activity.launchHandler);
                return;
            }
        } else
        {
            Toast toast = Toast.makeText(activity, StringIds.InternetConnectionCheck, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 10, 10);
            toast.show();
            return;
        }
    }
}
