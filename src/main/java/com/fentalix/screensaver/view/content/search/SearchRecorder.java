package com.fentalix.screensaver.view.content.search;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records the search pages the user opened, each with the time it was last opened.
 */
public final class SearchRecorder {
	private static SearchRecorder instance;
	private final SharedPreferences prefs;

	private SearchRecorder(Context context) {
		prefs = context.getSharedPreferences("search_record", Context.MODE_PRIVATE);
	}

	public static synchronized SearchRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new SearchRecorder(context.getApplicationContext());
		}
		return instance;
	}

	public void record(String search) {
		prefs.edit().putLong(search, System.currentTimeMillis()).commit();
	}
}
