/*
 * Raw AsyncTask that shows a cancelable loading dialog and reloads the app list through
 * AppsSyncManager on a worker thread. When the reload ends, it dismisses the dialog, opens
 * ApplicationListActivity and finishes the login activity. The typed helper methods do the work,
 * and the Object overrides only cast and forward to them.
 */
package com.mg.pc.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppsSyncManager;
import com.mg.pc.applicationlocker.ApplicationListActivity;

class ApplicationListLoadTask extends AsyncTask {
    final PCLoginActivity activity;
    ProgressDialog progressDialog;

    ApplicationListLoadTask(PCLoginActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    /**
     * Runs on the worker thread; the result is always null and carries no data.
     */
    protected Void loadApplications(Void params[])
    {
        AppsSyncManager.getInstance().reload(activity.getApplicationContext());
        return null;
    }

    protected void openApplicationList(Void result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        Intent intent = new Intent(activity, ApplicationListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    protected Object doInBackground(Object params[])
    {
        return loadApplications((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        // AsyncTask skips this after cancel, so a cancelled load leaves the login activity open.
        openApplicationList((Void)result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.setOnCancelListener(new ApplicationListCancelListener(this));
        progressDialog.setMessage(activity.getString(StringIds.loading));
        progressDialog.show();
    }

}
