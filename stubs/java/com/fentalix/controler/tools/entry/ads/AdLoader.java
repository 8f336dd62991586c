package com.fentalix.controler.tools.entry.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's loader (outside code, not rebuilt): it has no ad on offer, so
 * getAd gives null and nothing is ready to open or download.
 */
public class AdLoader {

	public AdLoader(Context context) {
	}

	public void setAdId(String adId) {
	}

	public AdInfo getAd() {
		return null;
	}

	public boolean isReady(Context context) {
		return false;
	}

	public void open(Context context) {
	}

	public void download(Context context, AdInfo info, AdDownloadListener listener) {
		listener.onNoNet();
	}
}
