/*
 * Persists one logged-in flag in its own preference file. The flag reads as false until setState
 * stores a value.
 */
package com.mg.pc.server;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginState {
	private SharedPreferences stateStore;
	private Boolean cachedState = null;
	private Boolean unusedCache = null;

	public LoginState(Context context) {
		stateStore = context.getSharedPreferences("login.state",
				Context.MODE_PRIVATE);
	}

	/**
	 * The value is committed before the in-memory copy is updated.
	 */
	public void setState(boolean state) {
		stateStore.edit().putBoolean("state", state).commit();
		cachedState = state;
	}

	public boolean isLoggedIn() {
		if (cachedState == null)
			cachedState = stateStore.getBoolean("state",
					false);
			boolean state =stateStore.getBoolean("state", false);
		return state;
	}
}
