package com.fentalix.tool.view;

import android.content.Context;
import android.content.IntentFilter;

import com.fentalix.controler.tools.entry.EntryConfig;

/**
 * The welcome screen's entry: requests entries "34" and lets WelcomeViewManager$1 hand the first
 * one on once they are loaded.
 */
public class WelcomeViewManager {
	private final Context context;
	private final WelcomeViewManager$1 receiver = new WelcomeViewManager$1();

	public WelcomeViewManager(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(EntryConfig.ACTION_ENTRIES_LOADED);
		filter.addAction(EntryConfig.ACTION_LOAD_FAILED);
		context.registerReceiver(receiver, filter);
		EntryConfig.getInstance(context).requestEntries("34");
	}

	public void release() {
		context.unregisterReceiver(receiver);
	}
}
