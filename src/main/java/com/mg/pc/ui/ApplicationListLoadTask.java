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

    ApplicationListLoadTask(PCLoginActivity pcloginactivity) {
        activity = pcloginactivity;
        progressDialog = new ProgressDialog(activity);
    }

    protected Void load_applications(Void avoid[])
    {
        AppsSyncManager.getInstance().reload(activity.getApplicationContext());
        return null;
    }

    protected void open_application_list(Void void1)
    {
        super.onPostExecute(void1);
        progressDialog.dismiss();
        Intent intent = new Intent(activity, ApplicationListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    protected Object doInBackground(Object aobj[])
    {
        return load_applications((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        open_application_list((Void)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.setOnCancelListener(new ApplicationListCancelListener(this));
        progressDialog.setMessage(activity.getString(StringIds.loading));
        progressDialog.show();
    }

}
