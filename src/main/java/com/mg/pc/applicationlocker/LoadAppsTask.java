/*
 * Reloads app data through AppsSyncManager on a background thread while a progress dialog is
 * shown, then opens ApplicationListActivity. onPreExecute shows the dialog before doInBackground
 * runs, and onPostExecute dismisses it on the UI thread once the reload returns.
 */
package com.mg.pc.applicationlocker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.app.StringIds;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
	final SettingsActivity activity;

	ProgressDialog progressDialog;

	LoadAppsTask(SettingsActivity activity) {
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected Void doInBackground(Void... params) {		
		AppsSyncManager.getInstance().reload(activity.getApplicationContext());	
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		Intent i = new Intent(activity, ApplicationListActivity.class);
		activity.startActivity(i);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Cancelling the dialog hands this task to CancelTaskListener.
		progressDialog.setOnCancelListener(new CancelTaskListener(this));
		progressDialog.setMessage(activity.getString(StringIds.loading));
		progressDialog.show();
	}
}
