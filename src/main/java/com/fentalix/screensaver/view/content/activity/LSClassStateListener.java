package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.DownloadListener;

/**
 * Disables the list like the reset listener, but refreshList calls finishLoad instead of
 * reloading.
 */
final class LSClassStateListener implements DownloadListener {

	private LSClassActivity lsActivity;

	LSClassStateListener (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void disableView () {
		lsActivity.listView.setEnabled (false);
	}

	@Override
	public final void refreshList () {
		lsActivity.finishLoad ();
	}
	
}
