/*
 * Each run sends the activity's poll intent, invokes its poll method reflectively on its poll
 * target, then schedules the activity's poll task again 500 ms later.
 */
package com.fentalix.screensaver.view.saver.core;

final class BroadcastPoller implements Runnable {

    private static final int POLL_INTERVAL = 500;

    private GlobalScreenActivity activity;

    BroadcastPoller(GlobalScreenActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void run() {
      try {
        activity.sendBroadcast(activity.pollIntent);
        activity.pollMethod.invoke(activity.pollTarget);
        activity.getHandler().postDelayed(activity.pollTask, POLL_INTERVAL);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }
