/*
 * Saves a registered account's details, each value in its own preference file under a key equal to
 * that file's name, plus a flag for the settings back button. RegisterTask calls save after the
 * server accepts a registration, and the getters read single values back.
 */
package com.mg.pc.server;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginStore {
	private SharedPreferences nameStore;
	private SharedPreferences passwordStore;
	private SharedPreferences usernameStore;
	private SharedPreferences subscriptionStore;
	private SharedPreferences backPressedStore;

	public LoginStore(Context context) {
		nameStore = context.getSharedPreferences("login.name",
				Context.MODE_PRIVATE);
		passwordStore = context.getSharedPreferences(
				"login.password", Context.MODE_PRIVATE);

		usernameStore = context.getSharedPreferences(
				"login.username", Context.MODE_PRIVATE);

		subscriptionStore = context.getSharedPreferences(
				"login.subscription", Context.MODE_PRIVATE);

		backPressedStore = context.getSharedPreferences(
				"login.pcsettingsbackpressed", Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" when no name is stored, while getNameOrNull returns null in that case.
	 */
	public String getName() {
		String userName = nameStore.getString("login.name", "");
		return userName;
	}

	/**
	 * The five commits are separate, so the values are not written as one unit. Saving also resets
	 * the back-pressed flag to false.
	 */
	public void save(final String name, final String password,
			final String username, final String subscription) {
		nameStore.edit().putString("login.name", name).commit();
		passwordStore.edit().putString("login.password", password)
				.commit();
		usernameStore.edit().putString("login.username", username)
				.commit();
		subscriptionStore.edit()
				.putString("login.subscription", subscription).commit();
		backPressedStore.edit().putBoolean("login.pcsettingsbackpressed", false).commit();
	}

	public void setBackPressed(boolean isPressed)
	{
		backPressedStore.edit().putBoolean("login.pcsettingsbackpressed", isPressed).commit();
	}
	
	public String getNameOrNull(){
		String userName = nameStore.getString("login.name", null);
		return userName;
	}

	public String getPassword() {
		// Null until save has stored a password.
		String password = passwordStore.getString("login.password", null);
		return password;
	}

	public String getUsername() {
		String userName = usernameStore.getString("login.username",
				null);
		return userName;
	}
	
}
