/*
 * Application that, on creation, builds a wake-up alarm that broadcasts ACTION_SYSTEM_ALARM,
 * starts a background download and registers a ScreenReceiver with the static screenFilter.
 * ScreenReceiver drives the alarm through keepAlarmManager and cancelAlarmManager and may replace
 * screenFilter. Both alarmIntent and the filter must exist before the receiver is registered,
 * which is why registration comes last in onCreate.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.LauncherManager;
import com.fentalix.screensaver.controler.content.UpdateConfig;
import com.fentalix.screensaver.controler.tools.NDKApplication;

public class GlobalScreenApplication extends NDKApplication {

	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;

	@Override
	public void afterKeepALive() {
		sendBroadcast(new Intent(ACTION_APPLICATION_LAUNCH));
	}

	public static final String ACTION_SYSTEM_ALARM = "action_systerm_alarm";
	public static final String ACTION_APPLICATION_LAUNCH = "action_application_launch";

	/**
	 * Static so ScreenReceiver can add actions to it, or swap in a new filter, when the switcher
	 * setting changes.
	 */
	static IntentFilter screenFilter;

	BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	/**
	 * Filled lazily by ScreenReceiver on the first screen-off broadcast.
	 */
	TelephonyManager telephonyManager;

	@Override
	public void onCreate() {
		// Read before super.onCreate runs; the flag only decides whether startInstallResearch is
		// called.
		SharedPreferences prefs = getSharedPreferences("mobi_ndk",
				Context.MODE_PRIVATE);
		boolean showInstallWeb = prefs.getBoolean("show_install_web", false);
		super.onCreate();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent start = new Intent();
		start.setAction(ACTION_SYSTEM_ALARM);
		// Request code 0 and flags 0 give the single PendingIntent that keepAlarmManager schedules
		// and cancelAlarmManager cancels.
		alarmIntent = PendingIntent.getBroadcast(this, 0, start, 0);
		LauncherManager.getInstance(this).downloadInBackground(
				"loadscreen", getPackageName());
		screenFilter = new IntentFilter();
		screenFilter.addAction("action_settings_refresh");
		// Screen on and off are only heard while the switcher setting is on; otherwise the
		// receiver gets just settings refreshes.
		if (SettingsManager.getInstance(this).isEnabled("screen_switcher")) {
			screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		}
		if (showInstallWeb) {
			startInstallResearch();
		}
		startKeepAlive();
		registerReceiver(screenReceiver, screenFilter);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterReceiver(screenReceiver);
	}

	/**
	 * Fires ACTION_SYSTEM_ALARM at once and then every 3000 ms, waking the device; nothing is
	 * scheduled when UpdateConfig.usesExternalStorage is set.
	 */
	public void keepAlarmManager() {
		if (!UpdateConfig.usesExternalStorage) {
			long firstTime = SystemClock.elapsedRealtime();
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					firstTime, 3000, alarmIntent);
		}
	}

	/**
	 * Cancels the same alarmIntent; like scheduling, this is skipped when
	 * UpdateConfig.usesExternalStorage is set.
	 */
	public void cancelAlarmManager() {
		if (!UpdateConfig.usesExternalStorage) {
			alarmManager.cancel(alarmIntent);
		}
	}
}
