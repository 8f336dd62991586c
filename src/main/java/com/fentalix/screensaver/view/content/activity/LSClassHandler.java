/*
 * Refreshes the LSClassActivity list when it receives message code 2; all other codes do nothing.
 */
package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;

final class LSClassHandler extends Handler {

	private LSClassActivity lsActivity;

	LSClassHandler (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void handleMessage (Message message) {
		switch (message.what) {
			case 2:
				if (lsActivity.retryCount > 0 && lsActivity.adapter != null && lsActivity.touchReleased && lsActivity.scrollIdle && !lsActivity.requesting) {
					// The count is cleared before refreshing, so later code-2 messages do nothing
					// until retryCount rises above zero again.
					lsActivity.retryCount = 0;
					lsActivity.adapter.notifyDataSetChanged ();
				}
				break;
		}
	}
	
}
