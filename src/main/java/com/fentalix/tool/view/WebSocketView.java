package com.fentalix.tool.view;

import android.content.Context;

/**
 * Shown when the entry server cannot be reached.
 */
public class WebSocketView extends ConnectErrView {

	public WebSocketView(Context context) {
		super(context, "entry_socket_err", true);
	}
}
