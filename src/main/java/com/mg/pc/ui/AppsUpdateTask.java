/*
 * Raw AsyncTask that reloads the installed app list, builds a status XML from it and sends that in
 * a SOAP envelope. It then reports success or failure with a centred toast and finishes the login
 * activity. The success field is written on the worker thread and read in onPostExecute, which
 * AsyncTask runs after doInBackground. The progress dialog is made non-cancelable, so its cancel
 * listener is not normally reached.
 */
package com.mg.pc.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.app.StringIds;
import com.mg.pc.applicationlocker.AppsSyncManager;
import com.mg.pc.remoteappscontrol.RemoteAppsControl;

class AppsUpdateTask extends AsyncTask {
    final PCLoginActivity activity;
    /**
     * Stays false unless sendSoapEnvelope returns true; any exception during the update also sets
     * it false.
     */
    boolean success = false;
    ProgressDialog progressDialog;

    AppsUpdateTask(PCLoginActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
    }

    protected Void updateApps(Void params[])
    {
        try
        {
            RemoteAppsControl remoteAppsControl = new RemoteAppsControl(activity.getApplicationContext());
            AppsSyncManager.getInstance().reload(activity.getApplicationContext());
            String xml = remoteAppsControl.buildAppStatusXml(AppsSyncManager.getInstance().getApps(), false, true, true);
            success = remoteAppsControl.sendSoapEnvelope(xml);
        }
        catch(Exception exception)
        {
            // Logs the same text at error and info level; the stack trace array appears through
            // its default toString, not as expanded frames.
            Log.e("AppsUpdater - doInBackground Exception", exception.getMessage() + " - " + exception.getStackTrace());
            Log.i("AppsUpdater - doInBackground Exception", exception.getMessage() + " - " + exception.getStackTrace());
            success = false;
        }
        return null;
    }

    protected void showUpdateResult(Void result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if(success)
        {
            Toast toast = Toast.makeText(activity, activity.getString(StringIds.UpdateSuccess), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 10, 10);
            toast.show();
        } else
        {
            Toast toast = Toast.makeText(activity, activity.getString(StringIds.UpdateFail), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 10, 10);
            toast.show();
        }
        // Finishing happens for both outcomes, so the toast is the only result the user sees.
        activity.finish();
    }

    protected Object doInBackground(Object params[])
    {
        return updateApps((Void[])params);
    }

    protected void onPostExecute(Object result)
    {
        showUpdateResult((Void)result);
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
