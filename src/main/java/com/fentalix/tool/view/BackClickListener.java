/*
 * Finishes the web activity on click, first opening goToClass when a go-to text was supplied,
 * matching back-press behaviour.
 */
package com.fentalix.tool.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private LFWebActivity activity;

	BackClickListener(LFWebActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(View v) {
		if (activity.hasGoToText) {
			activity.openClass(activity.goToClass);
		}
		activity.finish();
	}
}
