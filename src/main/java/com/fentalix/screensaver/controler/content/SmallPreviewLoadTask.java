/*
 * Loads a resource's small preview from its local path at the requested size. If there is no
 * usable bitmap, it queues a download of the small picture to that same path, with the manager's
 * fallbackCallback. Otherwise it caches the bitmap keyed by the resource, adds the resource to the
 * cache and broadcasts "screen_s_preview_loaded".
 */
package com.fentalix.screensaver.controler.content;

import android.graphics.Bitmap;

import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.weather.utils.DefineBroadcast;

import java.lang.ref.SoftReference;

final class SmallPreviewLoadTask implements Runnable {
	private ScreenBitmapLoader manager;
	private final CommonResource resource;
	private final int width, height;

	SmallPreviewLoadTask(ScreenBitmapLoader owner, CommonResource resource,
			int width, int height) {
		this.manager = owner;
		this.resource = resource;
		this.width = width;
		this.height = height;
	}
	
	public final void run() {
		final Bitmap preview = DefineBroadcast.decodeBitmap(resource.getResourceSmallPath(), width, height);
		// A null bitmap, whether the file is missing or cannot be decoded, leads to a download
		// instead of a broadcast.
		if (preview==null) {
			//sd卡中无预览图
			DownloadRequest request = new DownloadRequest();
			request.tag = "screen_l_pre";
			request.data = resource;
			request.url = resource.getSmallPicture();
			// The file is saved to the path the decode just tried, so a later run of this task
			// finds it there.
			request.saveToFile = true;
			request.savePath = resource.getResourceSmallPath();
			request.mode = 1;
			DownloadManager.getInstance().enqueue(request, manager.fallbackCallback);
		}else {
			// The SoftReference lets the garbage collector reclaim the bitmap under memory
			// pressure, so users of this cache must handle a cleared entry.
			ScreenCache.getInstance(manager.context).getBitmapCache().put(resource, new SoftReference(preview));
			ScreenCache.getInstance(manager.context).addCommonResource(resource);
			manager.sendStatusBroadcast("screen_s_preview_loaded", resource.getResourceId(), resource.getResourceType(), manager.autoMode);
		}
	}
}
