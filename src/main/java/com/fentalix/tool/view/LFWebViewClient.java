/*
 * Keeps link navigation inside the activity's WebView and refreshes the back and forward button
 * backgrounds after each page finishes.
 */
package com.fentalix.tool.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentalix.tool.ResourceUtil;

final class LFWebViewClient extends WebViewClient {
	private LFWebActivity activity;

	LFWebViewClient(LFWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.findViewById(
				ResourceUtil.getViewId(activity.context, "strategy_activity_bottom")).setVisibility(
				View.VISIBLE);
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Picks enabled or disabled drawables from the WebView history; on the first page
		// canGoBack is false, so the back button gets the disabled background.
		if (activity.webView.canGoBack())
			activity.backButton.setBackgroundResource(ResourceUtil.getDrawableId(activity.context,
					"dw_btn_bot_left"));
		else
			activity.backButton.setBackgroundResource(ResourceUtil.getDrawableId(activity.context,
					"btn_bot_back_disable"));
		if (activity.webView.canGoForward())
			activity.forwardButton
					.setBackgroundResource(ResourceUtil.getDrawableId(activity.context,
							"dw_btn_bot_right"));
		else
			activity.forwardButton.setBackgroundResource(ResourceUtil.getDrawableId(activity.context,
					"btn_bot_right_disable"));
		super.onPageFinished(view, url);
	}
}
