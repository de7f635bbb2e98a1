/*
 * Fetches app status from the server, retrying one minute after each failure or exception, for at
 * most ten attempts.
 */
package com.mg.pc.applicationlocker;

import android.content.Context;
import android.util.Log;

import com.mg.pc.remoteappscontrol.RemoteAppsControl;

class NetworkCheckThread extends Thread
{	
	private final Context context;	
	final NetworkChangeReceiver networkChangeReceiver;
	
	NetworkCheckThread(NetworkChangeReceiver networkChangeReceiver, Context context)
	{		
		super();
		this.networkChangeReceiver = networkChangeReceiver;
		this.context = context;
	}
	
	@Override
	public void run() {
		final int MAX_RETRIES = 10;
		boolean isSuccess = false; int attempt=0;
		// Each false result or exception counts as an attempt, so ten failures end the loop; the
		// one-minute sleep still runs after the tenth failure before the loop exits.
		while(!isSuccess && attempt<MAX_RETRIES)
		{
			RemoteAppsControl remoteAppsControl = new RemoteAppsControl(context);						
			try{	
				// A true result leaves attempt unchanged and skips the sleep, so the loop ends at
				// once.
				isSuccess = remoteAppsControl.getAppStatusFromServer();
				
				if(!isSuccess)
				{
					attempt++;
				}
			}
			catch(Exception e)
			{									
				Log.e("Exception in NetworkChangeReceiver : "+e.getMessage(), "", e);
				attempt++;
			}
			finally
			{														
				try{
					if(!isSuccess)
					{
						Thread.sleep(60*1000);
					}
				}
				catch(Exception e)
				{
					Log.e("Exception in NetworkChangeReceiver Thread.sleep(60000)", 
							e.getMessage());
				}
			}
		}
	}
}
