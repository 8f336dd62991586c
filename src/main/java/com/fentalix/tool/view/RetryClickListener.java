/*
 * Calls retry on the given ConnectErrView for each click.
 */
package com.fentalix.tool.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private ConnectErrView view;

	RetryClickListener(ConnectErrView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.retry();
	}
}
