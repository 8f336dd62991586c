/*
 * Mirrors page load progress into the activity's progress bar.
 */
package com.fentalix.tool.view;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	private LFWebActivity activity;

	ProgressChromeClient(LFWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		Log.i("music", "网页加载进度"+newProgress);
		// Progress values 99 and 100 hide the bar; anything from 0 to 98 shows it with that value.
		if (newProgress > 98) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

}
