package com.mg.common;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Set;

/**
 * Helpers for the browser's web view client.
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * True when the URL's host is in the "MobileViewList" preference, the sites the user wants
	 * shown through the mobile transcoder. An empty list, or a URL without a host, gives false.
	 */
	public static boolean needsMobileTranscoding(Context context, String url) {
		// A URL without a host, such as a relative path, gives null here.
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		Set<String> hosts = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(
				"MobileViewList", Collections.<String>emptySet());
		return hosts.contains(host.toLowerCase());
	}
}
