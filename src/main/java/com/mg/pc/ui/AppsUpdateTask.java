package com.mg.pc.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppsSyncManager;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;

class AppsUpdateTask extends AsyncTask {
    final PCLoginActivity activity;
    Boolean success = Boolean.valueOf(false);
    ProgressDialog progressDialog;

    AppsUpdateTask(PCLoginActivity pcloginactivity) {
        activity = pcloginactivity;
        progressDialog = new ProgressDialog(activity);
    }

    protected Void update_apps(Void avoid[])
    {
        try
        {
            RemoteAppsControl remoteappscontrol = new RemoteAppsControl(activity.getApplicationContext());
            AppsSyncManager.getInstance().reload(activity.getApplicationContext());
            String s = remoteappscontrol.buildAppStatusXml(AppsSyncManager.getInstance().getApps(), false, true, true);
            success = Boolean.valueOf(remoteappscontrol.sendSoapEnvelope(s));
        }
        catch(Exception exception)
        {
            Log.e("AppsUpdater - doInBackground Exception", (new StringBuilder(String.valueOf(exception.getMessage()))).append(" - ").append(exception.getStackTrace().toString()).toString());
            Log.i("AppsUpdater - doInBackground Exception", (new StringBuilder(String.valueOf(exception.getMessage()))).append(" - ").append(exception.getStackTrace().toString()).toString());
            success = Boolean.valueOf(false);
        }
        return null;
    }

    protected void show_update_result(Void void1)
    {
        super.onPostExecute(void1);
        progressDialog.dismiss();
        if(success.booleanValue())
        {
            android.widget.Toast toast1 = Toast.makeText(activity, activity.getString(StringIds.UpdateSuccess), 1);
            toast1.setGravity(17, 10, 10);
            toast1.show();
        } else
        {
            android.widget.Toast toast = Toast.makeText(activity, activity.getString(StringIds.UpdateFail), 1);
            toast.setGravity(17, 10, 10);
            toast.show();
        }
        activity.finish();
    }

    protected Object doInBackground(Object aobj[])
    {
        return update_apps((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        show_update_result((Void)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog.setOnCancelListener(new AppsUpdateCancelListener(this));
        progressDialog.setMessage(activity.getString(StringIds.loading));
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

}
