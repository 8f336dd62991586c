/*
 * Launch screen. It starts a background init thread and the welcome view manager, registers for
 * "screensaver_local_loaded", then starts the local load through ScreenResources.startUp. When the
 * broadcast arrives it opens SPDetailActivity on type "-2" and finishes. onDestroy unregisters the
 * receiver and releases the view manager.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.tool.view.WelcomeViewManager;

/**
 * The launcher: starts Luahc, the welcome entries ("34") and the local theme load, then opens the detail screen of the
 * bundled themes once they are loaded.
 */
public class WelcomeActivity extends Activity {

	private final BroadcastReceiver localLoadedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent detail = new Intent(WelcomeActivity.this, SPDetailActivity.class);
			detail.putExtra("comResourceType", "-2");
			detail.putExtra("com.spdetail.init", true);
			detail.putExtra("com.from.class", "welcome_activity");
			startActivity(detail);
			// Finishing keeps back navigation from the detail screen from returning here.
			finish();
		}
	};

	private WelcomeViewManager welcomeViewManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LuahcInitThread(this).start();
		welcomeViewManager = new WelcomeViewManager(this);
		// Registered before startUp so a broadcast sent as soon as loading completes is not
		// missed.
		registerReceiver(localLoadedReceiver, new IntentFilter("screensaver_local_loaded"));
		ScreenResources.getInstance(this).startUp(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(localLoadedReceiver);
		welcomeViewManager.release();
		super.onDestroy();
	}
}
