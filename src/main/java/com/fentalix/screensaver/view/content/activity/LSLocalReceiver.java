package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws LSLocalActivity's grid when the local themes are (re)loaded ("screensaver_local_loaded")
 * or one is deleted ("screen_resource_deleted"); the grid shares the "-2" group list.
 */
class LSLocalReceiver extends BroadcastReceiver {

	private LSLocalActivity activity;

	LSLocalReceiver(LSLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
