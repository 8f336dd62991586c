/*
 * Keeps three switches in step with SettingsManager. onCreate sets each switch from isEnabled,
 * tags it with its key and only then attaches the listener, so restoring state neither saves nor
 * broadcasts. A later toggle arrives in onCheckedChanged, which reads the key back from the tag.
 * The only clickable row opens the lock settings.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;

/**
 * One switch per setting (each switch's id is its key). A change is saved and announced with
 * "action_settings_refresh" carrying the key in "key_settings_refresh". The lock row opens the
 * system lock settings.
 */
public class SettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	/**
	 * Each entry is both a settings key and the id name of a CompoundButton in activity_settings;
	 * adding a key needs a matching view, or the cast and setChecked fail.
	 */
	private static final String[] KEYS = { "lock_screen_random", "screen_switcher", "show_wifi_picture" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_settings"));
		for (String key : KEYS) {
			CompoundButton button = (CompoundButton) findViewById(ResourceUtil.getId(this, key));
			button.setChecked(SettingsManager.getInstance(this).isEnabled(key));
			button.setTag(key);
			// Set after setChecked so that loading the saved value does not fire onCheckedChanged.
			button.setOnCheckedChangeListener(this);
		}
		findViewById(ResourceUtil.getId(this, "settings_layout_lock")).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// One listener serves all switches; the tag set in onCreate tells which setting changed.
		String key = (String) button.getTag();
		SettingsManager.getInstance(this).setEnabled(key, checked);
		Intent intent = new Intent("action_settings_refresh");
		intent.putExtra("key_settings_refresh", key);
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		// The lock row is the only view given this listener, so no id check is needed.
		ScreenSaverManager.getInstance(this).openLockSettings(this);
	}
}
