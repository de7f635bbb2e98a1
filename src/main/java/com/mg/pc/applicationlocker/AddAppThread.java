/*
 * Reports one newly seen app to the server, taking the package and title from the thread's own
 * name. It sends a single-entry list built with buildAppStatusXml and retries once a minute until
 * the send returns true. A name containing "(unknown)" is only logged, and the loop ends without
 * sending.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.util.Log;

import com.mg.pc.remoteappscontrol.RemoteAppsControl;

import java.util.ArrayList;
import java.util.List;

class AddAppThread extends Thread
{	
	private final Context context;	
	final InstallationBlocker installationBlocker;
	
	AddAppThread(InstallationBlocker installationBlocker, String tid, Context context)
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
				if(getName().contains("(unknown)"))
				{
					Log.e(InstallationBlocker.TAG, "Unknown Package: "+getName());
					isSuccess = true;
				}
				else
				{
					// For a thread name like "com.example.game", the package becomes "com.example"
					// and the title "game"; a name with no dot makes substring throw, which is
					// caught and logged, and the loop tries again after the pause.
					app.packageName = getName().substring(0, getName().lastIndexOf("."));
					String[] parts = getName().split("\\.");
					app.title = parts[parts.length-1];
					apps.clear();
					apps.add(app);
					isSuccess = remoteAppsControl.sendSoapEnvelope(remoteAppsControl.buildAppStatusXml(apps, false, false, true));
				}
			}
			catch(Exception e)
			{									
				Log.e("Exception in InstallationBlocker- Add new app: "+e.getMessage(), "", e);
			}
			finally
			{														
				try{
					// Sleeps only after a failure, so a successful send ends the loop at once; an
					// interrupt during the sleep is logged and the loop goes on.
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
