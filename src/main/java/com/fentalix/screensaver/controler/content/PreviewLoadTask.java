/*
 * Runs off the caller to decode one preview stream for a CommonResource. A decoded bitmap is
 * stored in ScreenCache's bitmap map as a SoftReference, and the resource is added to the cache's
 * list. A "screen_s_preview_loaded" broadcast then reports the resource id and type.
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;

import com.fentalix.weather.utils.DefineBroadcast;

import java.io.InputStream;
import java.lang.ref.SoftReference;

final class PreviewLoadTask implements Runnable {
	private final CommonResource resource;
	private SmallPreviewDownloadListener host;
	private final InputStream stream;

	PreviewLoadTask(SmallPreviewDownloadListener listener,
			InputStream stream, CommonResource resource) {
		this.host = listener;
		this.stream = stream;
		this.resource = resource;
	}

	public final void run() {
		Bitmap bitmap = DefineBroadcast.decodeBitmap(this.stream, -1, -1);
		if (bitmap != null) {
			// A SoftReference lets the garbage collector reclaim the bitmap under memory pressure,
			// so readers of this cache must handle a cleared reference.
			ScreenCache.getInstance(this.host.controller.context)
					.getBitmapCache()
					.put(this.resource, new SoftReference(bitmap));
			ScreenCache.getInstance(this.host.controller.context)
					.addCommonResource(this.resource);
		}
		// This broadcast is sent even when decoding returned null, so a receiver cannot assume the
		// bitmap is in the cache.
		this.host.controller.sendStatusBroadcast("screen_s_preview_loaded", this.resource.getResourceId(),
				this.resource.getResourceType(), this.host.controller.autoMode);
	}
}
