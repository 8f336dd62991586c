package com.fentalix.tool.view;

import android.content.Context;

/**
 * Shown when the device has no network; showRetry offers the retry button.
 */
public class WebDisconnectView extends ConnectErrView {

	public WebDisconnectView(Context context, boolean showRetry) {
		super(context, "entry_disconnected", showRetry);
	}
}
