package com.fentalix.tool.view;

import android.app.Activity;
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
	public final void onClick(View arg0) {

		Activity share_activity = activity;
		String share_pole_url = activity.showUri;
		Builder app = new ShareContentFactory(
				activity.getApplicationContext()).createBuilder("share_weixin_web",
				share_pole_url);
		ShareManager.getInstance(share_activity).share(app, 1,
				false);
	}
}
