/*
 * Finishes the AppRecommend screen that it was given when it was built.
 */
package com.fentalix.tool.view;

import android.view.View;

/**
 * Closes the recommendations screen.
 */
final class CloseClickListener implements View.OnClickListener {
	private AppRecommend recommend;

	CloseClickListener(AppRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View v) {
		recommend.finish();
	}
}
