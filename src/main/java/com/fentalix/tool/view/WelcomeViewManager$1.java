package com.fentalix.tool.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;

class WelcomeViewManager$1 extends BroadcastReceiver {
	
	WelcomeViewManager$1() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String acionString = intent.getAction();
		if (acionString.equals(EntryConfig.ACTION_ENTRIES_LOADED)) {
			String uri = intent.getStringExtra("uri");
			if (uri.equals("34".toString())) {
				ArrayList appList = EntryConfig.getInstance(null).getEntries(
						"34", -1);
				if (appList != null && appList.size() > 0) {
					EntryConfig
							.getInstance(null)
							.handleEntry((Entry) appList
									.get(0));

				}
			}
		} else if (acionString.equals(EntryConfig.ACTION_LOAD_FAILED)) {
		}
	}
}
