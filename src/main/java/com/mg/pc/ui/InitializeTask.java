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

    InitializeTask(PCLoginActivity pcloginactivity) {
        activity = pcloginactivity;
        progressDialog = new ProgressDialog(activity);
    }

    protected Void initialize_apps(Void avoid[])
    {
        AppsDatabase.setRemoteViewAppsNotified(activity.getApplicationContext(), false);
        AppsSyncManager.getInstance().reload(activity.getApplicationContext());
        activity.registrationPrefs.setRegistered(true);
        AppLockManager.initialize(activity.getApplicationContext()).saveAppState("manage_apps", true, "0", false);
        (new AppsInitializer()).initialize(activity.getApplicationContext());
        return null;
    }

    protected void finish_after_initialize(Void void1)
    {
        super.onPostExecute(void1);
        progressDialog.dismiss();
        activity.finish();
    }

    protected Object doInBackground(Object aobj[])
    {
        return initialize_apps((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        finish_after_initialize((Void)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.setOnCancelListener(new InitializeCancelListener(this));
        progressDialog.setMessage(activity.getString(StringIds.initializing));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

}
