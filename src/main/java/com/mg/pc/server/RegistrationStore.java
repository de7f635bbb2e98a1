package com.mg.pc.server;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Store of the device's registration: set once the start-up sign-up has finished.
 */
public class RegistrationStore {
	private SharedPreferences prefs;

	public RegistrationStore(Context context) {
		this.prefs = context.getSharedPreferences("registration.state",
				Context.MODE_PRIVATE);
	}

	public boolean isRegistered() {
		return prefs.getBoolean("registered", false);
	}

	public void setRegistered(boolean registered) {
		// commit() writes synchronously, so isRegistered sees the value right after this call,
		// which blocks the calling thread until then.
		prefs.edit().putBoolean("registered", registered).commit();
	}
}
