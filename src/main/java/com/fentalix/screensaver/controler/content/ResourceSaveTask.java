/*
 * Stores a page of fetched resources in ScreenCache under their type, and wraps the storing in
 * onStart and onFinish calls on the progress listener. An empty page instead broadcasts
 * "screen_resource_nomore" with the type. Context and broadcasts come from owner.owner, the loader
 * behind the category listener.
 */
package com.fentalix.screensaver.controler.content;

import java.util.ArrayList;

/**
 * 线程，在资源获取完成后，保存资源包
 */
final class ResourceSaveTask implements Runnable {

	/**
	 * Only this owner's own owner is used, for its context, its broadcast method and its autoMode.
	 */
	private CategoryDownloadListener owner;
	/**
	 * 资源
	 */
	private final ArrayList resources;
	/**
	 * 下载进度监听者
	 */
	private final com.fentalix.screensaver.controler.tools.DownloadListener progressListener;
	/**
	 * 资源类型
	 */
	private final String resourceType;
	/**
	 * 构造函数，初始化
	 */
	ResourceSaveTask(CategoryDownloadListener owner, ArrayList resources,
			com.fentalix.screensaver.controler.tools.DownloadListener progressListener, String resourceType) {
		this.owner = owner;
		this.resources = resources;
		this.progressListener = progressListener;
		this.resourceType = resourceType;
	}

	/**
	 * 运行，保存资源包
	 */
	public final void run() {
		// The listener is called only for a non-empty list, so an empty page never triggers
		// onStart or onFinish.
		if (resources.size() != 0) {
			int resourceSize = resources.size();
			progressListener.onStart();
			for (int i = 0; i < resourceSize; i++) {
				// Every element must be a CommonResource, or this cast throws partway through,
				// after onStart but before onFinish.
				ScreenCache.getInstance(owner.owner.context).addToGroup(resourceType,
						(CommonResource) resources.get(i));
			}
			progressListener.onFinish();
		} else {
			owner.owner.sendStatusBroadcast("screen_resource_nomore", null,
					resourceType, owner.owner.autoMode);
		}
	}
}
