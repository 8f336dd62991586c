package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.DownloadListener;

/**
 * Disables the list like the reset listener, but onFinish calls finishLoading instead of
 * reloading.
 */
final class LSClassStateListener implements DownloadListener {

	private LSClassActivity lsActivity;

	LSClassStateListener (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void onStart () {
		lsActivity.listView.setEnabled (false);
	}

	@Override
	public final void onFinish () {
		lsActivity.finishLoading ();
	}
	
}
