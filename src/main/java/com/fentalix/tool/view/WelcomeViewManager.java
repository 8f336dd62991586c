/*
 * The constructor registers a receiver for the loaded and failed broadcasts and then asks
 * EntryConfig for entry list "34". When a load finishes for "34", the receiver hands the first
 * entry to handleEntry. release must be called to unregister the receiver from the same context.
 */
package com.fentalix.tool.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;

/**
 * The welcome screen's entry: requests entries "34" and lets its receiver hand the first
 * one on once they are loaded.
 */
public class WelcomeViewManager {
	private final Context context;
	private final EntriesLoadedReceiver receiver = new EntriesLoadedReceiver();

	public WelcomeViewManager(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(EntryConfig.ACTION_ENTRIES_LOADED);
		filter.addAction(EntryConfig.ACTION_LOAD_FAILED);
		// The receiver is registered before requestEntries, so a load that finishes at once is
		// still caught.
		context.registerReceiver(receiver, filter);
		EntryConfig.getInstance(context).requestEntries("34");
	}

	public void release() {
		context.unregisterReceiver(receiver);
	}

	private static class EntriesLoadedReceiver extends BroadcastReceiver {
	
		EntriesLoadedReceiver() {
		}
	
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(EntryConfig.ACTION_ENTRIES_LOADED)) {
				String uri = intent.getStringExtra("uri");
				// Broadcasts for other entry lists are ignored.
				if (uri.equals("34")) {
					ArrayList appList = EntryConfig.getInstance(null).getEntries(
							"34", -1);
					// Only the first entry is handled; a null or empty list does nothing.
					if (appList != null && appList.size() > 0) {
						EntryConfig
								.getInstance(null)
								.handleEntry((Entry) appList
										.get(0));

					}
				}
			} else if (action.equals(EntryConfig.ACTION_LOAD_FAILED)) {
			}
		}
	}
}
