/*
 * Receives the download callbacks for a resource package and turns them into status broadcasts
 * through the ScreenBitmapLoader it holds. onDownloadStart marks the resource "downloading", and
 * onDownloadRefresh stores and broadcasts progress. onDownloadOver hands the final status to
 * DescriptionWriteTask on the manager's handler. The static applyResource starts a
 * ResourceApplyTask and needs no manager.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.env.path.ApplyDirNames;

import java.io.InputStream;

/**
 * 监听一个资源下载的过程的类
 */
public class ResourceDownloadListener implements DownloadCallback {
	/**
	 * 内容管理者
	 */
	ScreenBitmapLoader manager;
	/**
	 * 构造方法，初始化管理者
	 * @param manager
	 */
	ResourceDownloadListener(ScreenBitmapLoader manager) {
		// Each callback dereferences manager, so only an instance built through this constructor
		// can receive callbacks.
		this.manager = manager;
	}
	/**
	 * 空的构造方法
	 */
	public ResourceDownloadListener() {}
	/**
	 * 应用资源
	 * @param context
	 */
	public static void applyResource(Context context, CommonResource resource) {
			// The target directory is the apply dir with ".apply" replaced by the name from
			// ApplyDirNames.
			String applyDir = ResourcePaths.getApplyDir(context)
					.replace(".apply", ApplyDirNames.getApplyDirName(context));
			new ResourceApplyTask(resource, context, applyDir).start();
	}
	/*
	 * 实现DownloadCallback中的方法，用以确认下载状态
	 */
	public final void onDownloadOver(int downloadResult, DownloadRequest download,InputStream input) {
		Runnable saveTask = new DescriptionWriteTask(this,download,downloadResult);
		// Posting runs the description write on the handler's thread, in order with the other
		// tasks posted there, instead of on the downloader's thread.
		manager.handler.post(saveTask);
	}
	public final void onDownloadRefresh(DownloadRequest download,
			int downloadedSize) {
		CommonResource resource = (CommonResource) download.data;
		// The value is stored unchanged and also broadcast as text in the "value" extra.
		resource.setProgress(downloadedSize);
		manager.sendStatusBroadcast("screen_resource_load_progress", resource.getResourceId(), downloadedSize + "", manager.autoMode);
	}
	public final void onDownloadStart(DownloadRequest download) {
		CommonResource resource = (CommonResource) download.data;
		resource.setResourceCanUse("downloading");
		manager.sendStatusBroadcast("screen_resource_load_start",resource.getResourceId(), null, manager.autoMode);
	}
    
}
