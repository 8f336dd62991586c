/*
 * Is the deferred form of ScreenResources.applyResourceWithOptions. It keeps the resource, the
 * background, the picture path and the back and skin flags. Once the background bitmap has
 * arrived, onFinish starts the owner's download task with them, and onStart does nothing.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.DownloadListener;

final class ApplyOptionsCallback implements DownloadListener {
	private final Context context;
	private final CommonResource commonRes;
	private final BgResource bgRes;
	private ScreenResources owner;
	private final String picturePath;
	private final boolean setAsSkin;
	private final boolean setAsBack;

	ApplyOptionsCallback(ScreenResources owner, CommonResource commonRes, BgResource bgRes, String picturePath, boolean setAsBack, boolean setAsSkin, Context context) {
		this.owner = owner;
		this.commonRes = commonRes;
		this.bgRes = bgRes;
		this.picturePath = picturePath;
		this.setAsBack = setAsBack;
		this.setAsSkin = setAsSkin;
		this.context = context;
	}

	public final void onFinish() {
		// The target directory comes from the owner's application context, but the task still
		// receives the caller's context.
		this.owner.downloader.startDownloadTask(this.commonRes, this.bgRes, ResourcePaths.getApplyDir(this.owner.context), this.picturePath, this.setAsBack, this.setAsSkin, this.context);
	}

	public final void onStart() {
	}
}
