/*
 * Keeps the arguments of one apply request. When ScreenResources.applyResource has to wait for a
 * background bitmap first, onFinish starts the owner's downloader.startPreviewTask with those
 * arguments, and onStart does nothing.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.screensaver.controler.tools.DownloadListener;

final class ApplyCallback implements DownloadListener {
	private final Context context;
	private final CommonResource commonRes;
	private final BgResource bgRes;
	private ScreenResources owner;
	private final String picturePath;

	ApplyCallback(ScreenResources owner, CommonResource commonRes, BgResource bgRes, String picturePath, Context context) {
		this.owner = owner;
		this.commonRes = commonRes;
		this.bgRes = bgRes;
		this.picturePath = picturePath;
		this.context = context;
	}

	public final void onFinish() {
		this.owner.downloader.startPreviewTask(this.commonRes, this.bgRes, this.picturePath, this.context);
	}

	public final void onStart() {
	}
}
