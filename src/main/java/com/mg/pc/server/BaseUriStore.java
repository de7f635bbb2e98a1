/*
 * Keeps two server addresses, the block page and the auth endpoint, as strings in one preference
 * file, and builds a full block-page link for a blocked url. RegisterTask writes both addresses,
 * and the other tasks read the auth address back when they build their request.
 */
package com.mg.pc.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;

/**
 * Store of the base-url
 */
public class BaseUriStore {

	public static final URI DEFAULT_URI = URI
			.create("http://proxy.vendor.example/ffi/cp.htm");
	private SharedPreferences prefs;

	public BaseUriStore(Context context) {
		this.prefs = context.getSharedPreferences("base.uri",
				Context.MODE_APPEND);
	}

	/**
	 * An absent or empty stored value yields null instead of a URI.
	 */
	private URI readUri(String key) {
		String uriString = prefs.getString(key, "");
		if (!TextUtils.isEmpty(uriString))
			return URI.create(uriString);
		else
			return null;
	}

	private void writeUri(URI uri, String key) {
		prefs.edit().putString(key, uri.toASCIIString()).commit();
	}

	/**
	 * Only url and reason pass through Uri.encode; the device id and token are appended as they
	 * are, so a null token becomes the text "null". Example: url "a b" gives
	 * "...?url=a%20b&reason=...".
	 */
	public String buildUrl(Context context, String reason,
			TokenStore tokenStore, String url) {
		StringBuilder builder = new StringBuilder();
		builder.append(getBlockUri().toASCIIString());
		builder.append('?');
		builder.append("url=").append(Uri.encode(url)).append('&');
		builder.append("reason=").append(Uri.encode(reason)).append('&');
		builder.append("udid=").append(ServerClient.resolveDeviceId(context))
				.append('&');
		builder.append("regkey=").append(tokenStore.getToken());
		return builder.toString();
	}

	public URI getBlockUri() {
		return readUri("block");
	}

	public void setBlockUri(URI uri) {
		writeUri(uri, "block");
	}

	public URI getAuthUri() {
		URI uri = readUri("auth");
		return uri;
	}

	public void setAuthUri(URI uri) {
		writeUri(uri, "auth");
	}
}
