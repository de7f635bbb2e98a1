/*
 * Keeps the registration token in a private preference file. getToken returns null until
 * RegisterTask stores one, and the other tasks send the token in headers or links.
 */
package com.mg.pc.server;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Store of the authentication token.
 */
public class TokenStore {
	private SharedPreferences prefs;

	public TokenStore(Context context) {
		this.prefs = context.getSharedPreferences("token.store",
				Context.MODE_PRIVATE);
	}

	public String getToken() {

		String token = prefs.getString("token", null);
		return token;
	}

	public void setToken(String token) {
		prefs.edit().putString("token", token).commit();
	}
}
