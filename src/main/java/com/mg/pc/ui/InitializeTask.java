/*
 * Raw AsyncTask that runs behind a non-cancelable initializing dialog. It clears the remote-view
 * notification flag, reloads the app list, marks the device registered, saves the manage_apps
 * state and runs AppsInitializer. It then finishes the login activity. The Object overrides only
 * cast and forward to the typed helpers.
 */
package com.mg.pc.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppLockManager;
import com.mg.pc.applicationlocker.AppsDatabase;
import com.mg.pc.applicationlocker.AppsInitializer;
import com.mg.pc.applicationlocker.AppsSyncManager;

class InitializeTask extends AsyncTask {
    final PCLoginActivity activity;
    ProgressDialog progressDialog;

    InitializeTask(PCLoginActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    protected Void initializeApps(Void params[])
    {
        AppsDatabase.setRemoteViewAppsNotified(activity.getApplicationContext(), false);
        // All steps run on the worker thread in this order with no catch, so an exception in one
        // skips the rest and propagates out of doInBackground.
        AppsSyncManager.getInstance().reload(activity.getApplicationContext());
        activity.registrationPrefs.setRegistered(true);
        AppLockManager.initialize(activity.getApplicationContext()).saveAppState("manage_apps", true, "0", false);
        (new AppsInitializer()).initialize(activity.getApplicationContext());
        return null;
    }

    protected void finishAfterInitialize(Void result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        activity.finish();
    }

    protected Object doInBackground(Object params[])
    {
        return initializeApps((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        finishAfterInitialize((Void)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.setOnCancelListener(new InitializeCancelListener(this));
        progressDialog.setMessage(activity.getString(StringIds.initializing));
        progressDialog.show();
        // The cancel options are set after show(), and then neither back nor an outside touch can
        // dismiss the dialog, so the user must wait for the task to finish.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

}
