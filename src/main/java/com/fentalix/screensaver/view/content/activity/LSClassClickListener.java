package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Sends every click to LSClassActivity.handleViewClick, which must tell the views apart itself.
 */
final class LSClassClickListener implements OnClickListener {

	private LSClassActivity lsActivity;

	LSClassClickListener (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void onClick (View view) {
		LSClassActivity.handleViewClick (lsActivity, view);
	}
	
}
