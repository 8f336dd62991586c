/*
 * Keeps the activity for as long as the listener lives and passes the clicked view on unchanged.
 */
package com.fentalix.screensaver.view.content.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Sends clicks on the class title to LSClassActivity.showTypePopup.
 */
final class LSClassClickListener implements OnClickListener {

	private LSClassActivity lsActivity;

	LSClassClickListener (LSClassActivity lsActivity) {
		this.lsActivity = lsActivity;
	}

	@Override
	public final void onClick (View view) {
		lsActivity.showTypePopup (view);
	}
	
}
