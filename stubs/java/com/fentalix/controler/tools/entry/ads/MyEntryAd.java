package com.fentalix.controler.tools.entry.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's own-ad display (outside code): no ad on offer, show does nothing.
 */
public class MyEntryAd {
	private static MyEntryAd instance;

	public static synchronized MyEntryAd getInstance(Context context) {
		if (instance == null) {
			instance = new MyEntryAd();
		}
		return instance;
	}

	public void show(String adId, String showType) {
	}
}
