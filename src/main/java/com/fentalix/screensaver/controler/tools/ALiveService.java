package com.fentalix.screensaver.controler.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service NDKApplication keeps running so the process, and with it the screen receiver, stays
 * alive; the system restarts it when it is killed.
 */
public class ALiveService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }
}
