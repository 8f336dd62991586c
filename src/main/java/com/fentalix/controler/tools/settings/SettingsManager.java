package com.fentalix.controler.tools.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switches (lock_screen_random, screen_switcher, show_wifi_picture), kept in
 * SharedPreferences. Random themes start off; the screen receiver and pictures start on.
 */
public class SettingsManager {

	private final SharedPreferences prefs;

	private SettingsManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("settings_xml", Context.MODE_PRIVATE);
	}

	/** A light view over the shared file, so every caller reads the current values. */
	public static SettingsManager getInstance(Context context) {
		return new SettingsManager(context);
	}

	public boolean isEnabled(String key) {
		return prefs.getBoolean(key, !"lock_screen_random".equals(key));
	}

	public void setEnabled(String key, boolean enabled) {
		prefs.edit().putBoolean(key, enabled).commit();
	}
}
