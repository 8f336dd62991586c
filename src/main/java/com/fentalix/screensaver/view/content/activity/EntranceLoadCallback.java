package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.DownloadListener;

/**
 * Waits for the "-12" lookup of a theme opened from an entrance, then has the screen fill its
 * gallery.
 */
final class EntranceLoadCallback implements DownloadListener {

	private SPDetailActivity activity;

	EntranceLoadCallback(SPDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		activity.handler.sendEmptyMessage(1);
	}
}
