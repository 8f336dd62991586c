/*
 * Delivers the integer result code of one background download to the listener and the BgResource
 * carried by a DownloadRequest. Code 0 marks the resource as "downloaded" and posts it to
 * ScreenCache, between the listener's onStart and onFinish. Any other code finishes the listener
 * and shows a long toast, and codes 12 and 13 also send a "screen_err_bg_loaded" status broadcast.
 */
package com.fentalix.screensaver.controler.content;

import android.widget.Toast;

import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.tools.DownloadListener;

final class BgDownloadCallback implements Runnable {
	private final int code;
	private BgDownloadListener host;
	private final DownloadRequest holder;

	BgDownloadCallback(BgDownloadListener listener,
			DownloadRequest request, int code) {
		this.host = listener;
		this.holder = request;
		this.code = code;
	}

	public final void run() {
		// The request keeps the listener and the data as untyped fields, so a request built with
		// other types fails these casts with ClassCastException.
		DownloadListener listener = (DownloadListener) this.holder.listener;
		BgResource bgResource = (BgResource) this.holder.data;
		if (this.code == 0) {
			listener.onStart();
			bgResource.setDownloadStatus("downloaded");
			ScreenCache.getInstance(this.host.owner.context)
					.postBgResourceDone(bgResource);
			listener.onFinish();
		} else {
			if (this.code == 13) {
				this.host.owner.sendStatusBroadcast("screen_err_bg_loaded", bgResource.getName(), null,
						this.host.owner.autoMode);
			} else if (this.code == 12) {
				this.host.owner.sendStatusBroadcast("screen_err_bg_loaded", bgResource.getName(), null,
						this.host.owner.autoMode);
			}
			// A failure still calls onFinish but never onStart, so whatever the listener does on
			// finish also runs after a failed download.
			listener.onFinish();
			Toast.makeText(this.host.owner.context, "背景下载失败", Toast.LENGTH_LONG)
					.show();
		}
	}
}
