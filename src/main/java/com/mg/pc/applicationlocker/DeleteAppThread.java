/*
 * Reports the removal of one app, named by the thread's name, to the server as a one-entry list,
 * retrying once a minute until the send returns true.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.util.Log;

import com.mg.pc.remoteappscontrol.RemoteAppsControl;

import java.util.ArrayList;
import java.util.List;

class DeleteAppThread extends Thread
{	
	private final Context context;	
	final InstallationBlocker installationBlocker;
	
	DeleteAppThread(InstallationBlocker installationBlocker, String tid, Context context)
	{		
		super(tid);
		this.installationBlocker = installationBlocker;		
		this.context = context;
	}
	
	@Override
	public void run() {
		boolean isSuccess = false;
		while(!isSuccess)
		{
			List<AppStatusEntry> apps = new ArrayList<AppStatusEntry>();
			AppStatusEntry app = new AppStatusEntry();
			RemoteAppsControl remoteAppsControl = new RemoteAppsControl(context);
			try{												
				// Unlike AddAppThread, the whole thread name serves as both package and title,
				// with no splitting and no "(unknown)" check.
				app.packageName = getName();
				app.title = getName();
				apps.clear();
				apps.add(app);
				// Here the first boolean of buildAppStatusXml is true, where AddAppThread sets the
				// last one; RemoteAppsControl decides what each means.
				isSuccess = remoteAppsControl.sendSoapEnvelope(remoteAppsControl.buildAppStatusXml(apps, true, false, false));
			}
			catch(Exception e)
			{										
				Log.e("Exception in InstallationBlocker- Delete app: ", e.getMessage(), e);
			}
			finally
			{														
				try{
					// Sleeps only after a failure; there is no retry limit, so the thread keeps
					// running for as long as sends fail.
					if(!isSuccess)
						Thread.sleep(60*1000);
				}
				catch(Exception e)
				{
					Log.e("Exception in InstallationBlocker Add new app - Thread.sleep(60000)", 
							e.getMessage());
				}
			}
		}
	}
}
