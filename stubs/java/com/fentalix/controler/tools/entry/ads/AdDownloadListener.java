package com.fentalix.controler.tools.entry.ads;

/**
 * Stand-in for the ad service's download listener (outside code).
 */
public interface AdDownloadListener {
	void onDownloadStart(String adName);

	void onDownloadRefresh(String adName, int progress);

	void onDownloadOver(int errCode, String savePath, String packageName);

	void onNoNet();
}
