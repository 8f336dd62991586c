/*
 * Builds share content from a fixed key and showUri, then hands it to ShareManager with arguments
 * 1 and false. showUri is the address the activity opened with, not any page reached later by
 * following links.
 */
package com.fentalix.tool.view;

import android.view.View;

import com.fentalix.controler.tools.share.ShareManager;
import com.fentalix.controler.tools.share.data.Builder;
import com.fentalix.screensaver.view.content.view.ShareContentFactory;

final class ShareClickListener implements View.OnClickListener {
	private LFWebActivity activity;

	ShareClickListener(LFWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		Builder content = new ShareContentFactory(
				activity.getApplicationContext()).createBuilder("share_weixin_web",
				activity.showUri);
		ShareManager.getInstance(activity).share(content, 1,
				false);
	}
}
