/*
 * Serves two purposes. Its static methods build server query URLs: each starts from
 * UpdateConfig.server, adds the paging or lookup parameters, and most also add a codeVersion read
 * from the app's "core" meta-data integer. As a DownloadCallback, it broadcasts a wallpaper
 * download's start and progress through its ScreenBitmapLoader. When the download ends, it posts
 * WallpaperLoadedRunnable with the final status to the manager's handler. The callbacks need an
 * instance built with a manager, while the URL methods need none.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

public class WallpaperDownloadListener implements DownloadCallback{
	/**
	 * 内容管理者
	 */
	ScreenBitmapLoader manager;
	
	/**
	 * This leaves manager null, so this instance can only be used where no callback runs.
	 */
	public WallpaperDownloadListener() {}
	
	/**
	 * 构造方法，初始化管理者
	 * @param manager
	 */
	WallpaperDownloadListener(ScreenBitmapLoader manager) {
		this.manager = manager;
	}

	
	//网站获取依赖的部分字符串
	
	/**
	 * 获取拉取壁纸的链接
	 * @param pageNum
	 * @param packNum
	 * @return
	 */
	
	public static String getImageListUrl(int pageNum,int packNum) {
		// Null is returned when building fails. For example, pageNum 2 and packNum 10 give the
		// server prefix plus "/GetDownloadImgs.xml?pageNum=2&packNumForOnePage=10".
		String result = null;
		try {
			result =  UpdateConfig.server("http://203.0.113.10") + "/GetDownloadImgs.xml"
	                 + "?pageNum=" + pageNum
			         + "&packNumForOnePage=" + packNum;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 常用获取下载地址
	 * @param pageNum
	 * @param packNum
	 * @param context 
	 * @return
	 */
	
 	public static String getDownloadUrl(int pageNum,int packNum, Context context) {  
 		String result = null;
		try {
			// userId is always sent as 0. Only NameNotFoundException is caught here, so any other
			// exception, such as one from reading the meta-data, reaches the caller.
			result =  UpdateConfig.server("http://203.0.113.10") + "/GetDownload.xml"
	                 + "?pageNum=" + pageNum
			         + "&packNumForOnePage=" + packNum
			         + "&userId=" + 0
			         + "&codeVersion=" + context.getPackageManager().getApplicationInfo(
			        		 context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // Null when the app's own package info could not be found.
        return result;
    }
	
	/**
	 * 搜索地址
	 * @param pageNum
	 * @param packNum
	 * @param word
	 * @param context 
	 * @return
	 */
	
	public static String getSearchUrl(int pageNum,int packNum,String word, Context context) {
		String result = null;
		try {
			result =  UpdateConfig.server("http://203.0.113.10") + "/searchLock.xml"
	                 + "?pageNum=" + pageNum
			         + "&packNumForOnePage=" + packNum
			         + "&codeVersion=" + context.getPackageManager().getApplicationInfo(
			        		 context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")
			         + "&word=" + Uri.encode(word);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
        return result;
	}
	
	/**
	 * 分类查询地址
	 * @param classId
	 * @param pageNum
	 * @param packNum 
	 * @param context 
	 * @return
	 */
	
    public static String getClassDownloadUrl(String classId,int pageNum,int packNum, Context context) {  
    	String result=null;
    	try {
			// Uses the same endpoint as getDownloadUrl, with classId appended as given to narrow
			// the results to one class.
			result = UpdateConfig.server("http://203.0.113.10") + "/GetDownload.xml"
			     + "?pageNum=" + pageNum
				 + "&packNumForOnePage=" + packNum
				 + "&userId=" +0
				 + "&codeVersion=" + context.getPackageManager().getApplicationInfo(
		        		 context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")
		         + "&classId="+ classId;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;	
	}
    /**
     * 查询地址
     * @param id
     * @param context 
     * @return
     */
    public static String getSearchByIdUrl(String id, Context context){
    	String result=null;
    	try {
			result=UpdateConfig.server("http://203.0.113.10") + "/searchLockById.xml"
					+ "?codeVersion="+context.getPackageManager().getApplicationInfo(
			        		 context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core")
					+ "&id="+ id;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
    }
	
	/**
	 * 获取预览图片的链接
	 * @param pageNum
	 * @param packNum
	 * @return
	 */
	public static String getPreviewImageListUrl(int pageNum,int packNum) {
		String result = null;
		try {
			result =  UpdateConfig.server("http://203.0.113.10") + "/GetDownloadImgs.xml"
	                 + "?pageNum=" + pageNum
			         + "&packNumForOnePage=" + packNum
			         + "&format=" + "1440_1280";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 获取热点资源的下载地址
	 * @param pageNum
	 * @param packNum
	 * @param context
	 * @return
	 */
	public static String getHotDownloadUrl(int pageNum,int packNum, Context context) {  
 		String result = null;
		try {
			// Same parameters as getDownloadUrl, sent to the hot-download endpoint.
			result =  UpdateConfig.server("http://203.0.113.10") + "/GetHotDownload.xml"
	                 + "?pageNum=" + pageNum
			         + "&packNumForOnePage=" + packNum
			         + "&userId=" + 0
			         + "&codeVersion=" + context.getPackageManager().getApplicationInfo(
			        		 context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("core");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
        return result;
    }
	
	
	/*
	 * 实现DownloadCallback中的方法，用以确认下载状态
	 */
	public final void onDownloadOver(int status, DownloadRequest download,
			InputStream input) {
		Runnable saveTask = new WallpaperLoadedRunnable(this,download,status);
		// Posting runs the completion handling on the handler's thread rather than the
		// downloader's thread.
		manager.handler.post(saveTask);
	}
	public final void onDownloadRefresh(DownloadRequest download, int downloadedSize) {
		// The request's data must be a Wallpaper, or this cast throws.
		Wallpaper wallpaper = (Wallpaper) download.data;
		manager.sendStatusBroadcast("screen_wallpaper_load_progress", wallpaper.getId(), downloadedSize + "", manager.autoMode);
	}
	public final void onDownloadStart(DownloadRequest download) {
		Wallpaper wallpaper = (Wallpaper) download.data;
		// The status is set before the broadcast, so receivers that read the wallpaper see
		// "downloading".
		wallpaper.setDownloadStatus("downloading");
		manager.sendStatusBroadcast("screen_wallpaper_load_start", wallpaper.getId(), null, manager.autoMode);
	}

}
