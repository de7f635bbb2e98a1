/*
 * Records a page title and URL in the browsing history database on whichever thread runs it. Any
 * failure is logged instead of propagated, and the database is closed whenever it was created.
 */
package com.mg.ui.tasks;

import android.content.Context;
import android.util.Log;

import com.mg.data.HistoryDb;

public class HistoryUpdater implements Runnable {
	private Context context;
	private String title;
	private String url;
	
	public HistoryUpdater(Context context, String title, String url)
	{
		this.context = context;
		this.title = title;
		this.url = url;
		// Keeps only the text after this prefix, e.g. the prefix followed by "abc" stores "abc".
		// No decoding is applied, and a null url throws here.
		if(this.url.startsWith("http://www.google.com/gwt/x?u="))
		{
			this.url = this.url.substring("http://www.google.com/gwt/x?u=".length());
		}
	}
	
	@Override
	public void run() {
		HistoryDb db = null;
		try{
			db = new HistoryDb(context);
			db.open();
			db.addEntry(title, url);
			db.commit();
		}catch(Exception ex)
		{
			Log.d("Exception in HistoryUpdater::run()",String.valueOf(ex.getMessage()));
		}finally
		{
			// db stays null when the HistoryDb constructor itself threw.
			if(db != null)
				db.close();
		}
		
	}
}
