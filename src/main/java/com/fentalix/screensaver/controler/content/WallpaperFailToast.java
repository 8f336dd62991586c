/*
 * Shows a long toast saying the wallpaper could not be set, using the manager's context.
 * ResourceManager.setWallpaper posts it on its main-thread handler.
 */
package com.fentalix.screensaver.controler.content;

import android.widget.Toast;

/**
 * 壁纸设置失败时的提示
 */
final class WallpaperFailToast implements Runnable {
	/**资源管理者*/
	private ResourceManager manager;
	/**
	 * 当壁纸设置失败时提示
	 * @param manager
	 */
	WallpaperFailToast(ResourceManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		Toast.makeText(manager.context, "壁纸设置失败,请重试", Toast.LENGTH_LONG).show();
	}

}
