package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollect;

public class DefaultEntryMatcher extends EntryMatcher {
	public DefaultEntryMatcher(Context context) {
		super(context);
	}

	public void goTo(Context context, Entry entry) {
		// Closed and error entries do nothing and are not counted.
		if (entry.getStatus() == Entry.STATUS_OPEN) {
			toDo(context, entry);
			DataCollect.getInstance(context).collect("rkdj", entry.getId());
		}
	}

	public void goToActivity(Context context, Entry entry) {
		if (entry.getStatus() == Entry.STATUS_OPEN) {
			try {
				Intent intent = entry.getIntent();
				// NEW_TASK lets a non-Activity context start the intent; the flags are added to
				// the entry's own intent and stay on it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
						Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void match(Entry entry, boolean isRefresh) {
		entry.getIntent().putExtra("comResourceName", entry.getText());
		saveBitmap(entry, isRefresh);
	}

	protected void toDo(Context context, final Entry entry) {
		try {
			context.startActivity(entry.getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
