/*
 * Inflates the error layout into itself, shows the string resource whose name is textName, and
 * wires the retry button. retry sends the entrance reload broadcast.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

/**
 * A connection error message with a retry button; retry asks the entry screen to reload.
 */
public class ConnectErrView extends LinearLayout {

	public ConnectErrView(Context context, String textName, boolean showRetry) {
		super(context);
		// Passing this as root attaches the inflated layout to this LinearLayout, so view is this
		// view.
		View view = View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_h_connect_err"), this);
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "connect_err_text")))
				.setText(ResourceUtil.getStringId(context, textName));
		View retry = view.findViewById(ResourceUtil.getViewId(context, "connect_err_retry"));
		retry.setOnClickListener(new RetryClickListener(this));
		// GONE rather than INVISIBLE, so a hidden retry button takes no space in the layout.
		retry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
	}

	void retry() {
		getContext().sendBroadcast(new Intent("com.fentalix.entrance.data.reflase"));
	}
}
