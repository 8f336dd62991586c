/*
 * Opens the activity named by goToClass with the current extras, then finishes the web activity.
 */
package com.fentalix.tool.view;

import android.view.View;

final class GoToClickListener implements View.OnClickListener {
	private LFWebActivity activity;

	GoToClickListener(LFWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openClass(activity.goToClass);
		activity.finish();
	}
	}
