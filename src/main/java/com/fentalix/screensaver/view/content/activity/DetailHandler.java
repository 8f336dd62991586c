package com.fentalix.screensaver.view.content.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The detail screen's handler: message 1 fills the gallery once the entrance lookup has arrived.
 */
final class DetailHandler extends Handler {

	private SPDetailActivity activity;

	DetailHandler(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				if (!activity.isFinishing()) {
					activity.setupGallery();
				}
				break;
		}
	}
}
