package com.fentalix.screensaver.view.saver.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.lang.reflect.Method;

/**
 * Base of the lock screen: while it is in front, BroadcastPoller closes the system dialogs and
 * collapses the status bar every 500 ms, so neither can be pulled over the lock.
 */
public class GlobalScreenActivity extends Activity {

  Intent pollIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
  Method pollMethod;
  Object pollTarget;
  Runnable pollTask = new BroadcastPoller(this);
  private Handler handler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pollTarget = getSystemService("statusbar");
    try {
      pollMethod = pollTarget.getClass().getMethod(
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "collapsePanels" : "collapse");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    handler.post(pollTask);
  }

  @Override
  protected void onPause() {
    handler.removeCallbacks(pollTask);
    super.onPause();
  }

  Handler getHandler() {
    return handler;
  }
}
