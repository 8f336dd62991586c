package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.DownloadListener;

/**
 * Deferred form of the direct path in ScreenResources.applyResourceWithOptions. On finish it
 * starts the same download task, using the owner's application context for the apply directory.
 */
final class ApplyOptionsCallback implements DownloadListener {
	private final Context context;
	private final CommonResource commonRes;
	private final BgResource bgRes;
	private ScreenResources owner;
	private final String resourceTag;
	private final boolean clearFlag;
	private final boolean keepCache;

	ApplyOptionsCallback(ScreenResources owner, CommonResource commonRes, BgResource bgRes, String resourceTag, boolean keepCache, boolean clearFlag, Context context) {
		this.owner = owner;
		this.commonRes = commonRes;
		this.bgRes = bgRes;
		this.resourceTag = resourceTag;
		// Takes applyResourceWithOptions' firstFlag as keepCache and secondFlag as clearFlag, in
		// the same order it passes them to startDownloadTask.
		this.keepCache = keepCache;
		this.clearFlag = clearFlag;
		this.context = context;
	}

	public final void onFinish() {
		this.owner.downloader.startDownloadTask(this.commonRes, this.bgRes, ResourcePaths.getApplyDir(this.owner.context), this.resourceTag, this.keepCache, this.clearFlag, this.context);
	}

	public final void onStart() {
	}
}
