/*
 * Persists each module's credential and password in the private SharedPreferences file
 * credentials, keyed by prefix plus module id, e.g. credential_1 for module 1.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.data.forum.ForumModule;

/**
 * Keeps each forum module's credential and password. Setting null removes the value.
 */
public class CredentialStore {

	private final SharedPreferences preferences;

	public CredentialStore(Context context) {
		this.preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
	}

	public String getCredential(ForumModule module) {
		// Null when nothing is stored for this module.
		return preferences.getString("credential_" + module.id, null);
	}

	public String getPassword(ForumModule module) {
		return preferences.getString("password_" + module.id, null);
	}

	public void setCredential(ForumModule module, String credential) {
		// apply() writes to disk in the background, but the getters see the new value at once.
		preferences.edit().putString("credential_" + module.id, credential).apply();
	}

	public void setPassword(ForumModule module, String password) {
		preferences.edit().putString("password_" + module.id, password).apply();
	}
}
