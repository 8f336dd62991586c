package com.fentalix.screensaver.view.content.activity;

import com.fentalix.screensaver.controler.tools.DownloadListener;

/**
 * On a reset, greys out the list and then rebuilds it through LSClassActivity.showLoadedContent.
 */
final class LSClassResetListener implements DownloadListener {

	private LSClassActivity lsActivity;

	LSClassResetListener (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void onStart () {
		lsActivity.listView.setEnabled (false);
	}

	@Override
	public final void onFinish () {
		lsActivity.showLoadedContent ();
	}
	
}
