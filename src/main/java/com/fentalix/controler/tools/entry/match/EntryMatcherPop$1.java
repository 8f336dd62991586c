package com.fentalix.controler.tools.entry.match;

import com.fentalix.controler.tools.entry.ads.AdLoader;

/**
 * Fetches the ad of a pop entry on the pop worker, so a later tap finds it ready.
 */
class EntryMatcherPop$1 implements Runnable {
	private final EntryMatcherPop matcher;
	private final Entry entry;

	EntryMatcherPop$1(EntryMatcherPop matcher, Entry entry) {
		this.matcher = matcher;
		this.entry = entry;
	}

	public void run() {
		String adId = entry.getIntent().getStringExtra("ad_id");
		if (adId != null) {
			AdLoader loader = new AdLoader(matcher.mContext);
			loader.setAdId(adId);
			loader.getAd();
		}
	}
}
