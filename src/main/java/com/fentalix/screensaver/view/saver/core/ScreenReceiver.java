/*
 * Receiver owned by GlobalScreenApplication. On screen off with no call in progress, it opens
 * ScreenSaverActivity and stops the repeating alarm. On screen on, it restarts the alarm. On a
 * screen_switcher settings refresh, it rebuilds the application's shared filter and registers
 * itself again with that filter.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;

class ScreenReceiver extends BroadcastReceiver {
    
    private GlobalScreenApplication application;
    
    ScreenReceiver(GlobalScreenApplication application) {
      this.application = application;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        // Fetched on the first screen-off and cached in the application for later broadcasts.
        if (application.telephonyManager == null)
          application.telephonyManager = (TelephonyManager) application
              .getSystemService(Context.TELEPHONY_SERVICE);
        if (application.telephonyManager.getCallState() 
            == TelephonyManager.CALL_STATE_IDLE) {
          Context appContext = application.getApplicationContext();
          Intent start = new Intent();
          // NEW_TASK is required to start an activity from the application context, which has no
          // task of its own.
          start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          start.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          start.setClass(appContext, ScreenSaverActivity.class);
          appContext.startActivity(start);
          // Random resources are switched only when that setting is on and LockSettings.mode is
          // unalive.
          if (SettingsManager.getInstance(application)
              .isEnabled("lock_screen_random")
              && LockSettings.mode.equals("unalive"))
            ScreenSaverManager.getInstance(application)
                .switchRandomResource();
          application.cancelAlarmManager();
        }
      } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
        application.keepAlarmManager();
      } else if (intent.getAction().equals("action_settings_refresh")) {
        if ("screen_switcher"
            .equals(intent
                .getStringExtra("key_settings_refresh"))) {
          // Unregistered first and registered again at the end, so the receiver takes up the
          // changed filter.
          application.unregisterReceiver(application.screenReceiver);
          if (SettingsManager.getInstance(context.getApplicationContext())
              .isEnabled("screen_switcher")) {
            GlobalScreenApplication.screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            GlobalScreenApplication.screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            application.keepAlarmManager();
          } else {
            // A fresh filter holding only the refresh action drops the screen actions the old one
            // had.
            GlobalScreenApplication.screenFilter = new IntentFilter();
            GlobalScreenApplication.screenFilter.addAction("action_settings_refresh");
            application.cancelAlarmManager();
          }
          application.registerReceiver(application.screenReceiver,
              GlobalScreenApplication.screenFilter);
        }
      }
    }
  }
