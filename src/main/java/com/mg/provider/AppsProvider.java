package com.mg.provider;

import android.net.Uri;

import com.app.StringIds;
import com.mg.pc.applicationlocker.TopApplication;

public class AppsProvider {
	/**
	 * Read from the app resources when the class is first loaded, so the application context must
	 * already exist.
	 */
	static final String authority = TopApplication.getAppContext()
			.getResources()
			.getString(StringIds.authority);

	/**
	 * Both URIs share that authority and differ only in path: "/Apps" and "/rac".
	 */
	public static final Uri appsUri = Uri.parse(new Uri.Builder()
			.scheme("content").authority(authority).build().toString()
			+ "/Apps");
	
	public static final Uri racUri = Uri.parse(new Uri.Builder()
	.scheme("content").authority(authority).build().toString()
	+ "/rac");

}
