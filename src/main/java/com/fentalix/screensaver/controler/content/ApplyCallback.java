package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.DownloadListener;

/**
 * Deferred form of the direct path in ScreenResources.applyResource. Once the background bitmap
 * load finishes, it starts the same preview task with the same arguments.
 */
final class ApplyCallback implements DownloadListener {
	private final Context context;
	private final CommonResource commonRes;
	private final BgResource bgRes;
	private ScreenResources owner;
	private final String resourceTag;

	ApplyCallback(ScreenResources owner, CommonResource commonRes, BgResource bgRes, String resourceTag, Context context) {
		this.owner = owner;
		this.commonRes = commonRes;
		this.bgRes = bgRes;
		this.resourceTag = resourceTag;
		this.context = context;
	}

	public final void onFinish() {
		this.owner.downloader.startPreviewTask(this.commonRes, this.bgRes, this.resourceTag, this.context);
	}

	/**
	 * No action is needed when loading starts.
	 */
	public final void onStart() {
	}
}
