/*
 * Manages the screen resources and backgrounds stored on the device, and reports each outcome as a
 * broadcast through sendScreenBroadcast. loadLocalResources rebuilds cache group "-2" from the
 * package directories that hold both a description.xml and a zip. The background methods copy an
 * image to bg/1.jpg under the browser or apply directory, and setWallpaper either sets a scaled
 * bitmap or falls back to the live-wallpaper path. The static uninstallList is shared:
 * collectInstalledPackages fills it, and uninstallStalePackages walks it, so collect must run
 * first.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.entry.FileSaver;
import com.fentalix.controler.tools.user.PointManager;
import com.fentalix.screensaver.controler.tools.LiveWallpaperChecker;
import com.fentalix.screensaver.controler.tools.ToastManager;
import com.fentalix.screensaver.controler.tools.WallpaperChooser;
import com.fentalix.weather.utils.DefineBroadcast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 资源管理类，实现对资源的添加，删除及对已下载资源的管理，保存和设置
 */
public final class ResourceManager {

	/**
	 * This context is used for paths, broadcasts and the cache, even when a method is also given a
	 * context parameter.
	 */
	Context context;
	/**
	 * Sent as the "isauto" extra on every broadcast from this class.
	 */
	boolean autoFlag;
	private Handler handler;
	/**
	 * 已经安装的内容服务
	 */
	private static ArrayList uninstallList=new ArrayList();
	/**
	 * 创建本地资源管理者
	 * @param context
	 */
	public ResourceManager(Context context, boolean autoFlag){
		this.context = context;
		// The handler is bound to the main looper, so the toasts posted through it are shown on
		// the main thread.
		handler = new Handler(context.getMainLooper());
		this.autoFlag = autoFlag;
	}
	/**
	 * 卸载旧的内容服务
	 */
    public static void uninstallStalePackages(Activity at){
        // The unchecked cast depends on collectInstalledPackages adding only String names.
        for (String pkgName:(ArrayList<String>) uninstallList){
            try {
                 // This call only checks that the package is still installed. When it is not,
                 // NameNotFoundException skips the uninstall request and only the marker entry is
                 // deleted.
                 at.getPackageManager().getPackageInfo(pkgName, 0);
                 Uri packageUri = Uri.fromParts("package", pkgName, null);
                 Intent uninstallIntent =
                         new Intent(Intent.ACTION_DELETE, packageUri);
                 // This only asks the system to show its uninstall screen. The marker entry below
                 // is deleted right away, whatever the user then chooses.
                 at.startActivity(uninstallIntent);
                 new File(ResourcePaths.getInstallDir()+pkgName).delete();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                new File(ResourcePaths.getInstallDir()+pkgName).delete();
            }
        }
    }
    /**
     * Null id or errMsg are left out of the intent, but "isauto" is always added.
     */
    private void sendScreenBroadcast(String event, String id, String errMsg,boolean isStart){
        Intent intent = new Intent();
        intent.setAction(event);
        if (id !=null) {
            intent.putExtra("id", id);
        }
        if (errMsg !=null) {
            intent.putExtra("value", errMsg);
        }
        intent.putExtra("isauto", isStart);
        context.sendBroadcast(intent);
    }
    /**
     * A static entry point that lets other classes in this package broadcast through a given
     * manager.
     */
    static void reportEvent(ResourceManager manager, String event, String id, String errMsg, boolean isStart){
        manager.sendScreenBroadcast(event, id, errMsg, isStart);
    }
	public static boolean collectInstalledPackages(Context context) {
		
		// The list is replaced on each call, so entries from an earlier scan never carry over.
		uninstallList = new ArrayList();
		
		String ownPackage = context.getPackageName();
		
		// The entry for this app's own package is created first, which also creates the install
		// directory so the listing below can find it.
		File file  = new File(ResourcePaths.getInstallDir()+ownPackage);
		if (!file.exists()) {
			file.mkdirs();
		}
		File sourceFile = new File(ResourcePaths.getInstallDir());
		String[] filenames = sourceFile.list();
		if (filenames!=null) {
			// Each entry name in the install directory is treated as a package name. For example,
			// with entries for this app, for an installed package a, and for an uninstalled
			// package b: a is queued, b's entry is deleted, and the method returns true.
			for (String pkgname : filenames) {
				if (ownPackage.equals(pkgname)) {
					continue;
				}
				PackageInfo packageInfo = null;
				try {
					packageInfo = context.getPackageManager().getPackageInfo(pkgname, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (packageInfo != null){
					// package exists
					uninstallList.add(pkgname);
					
				} else {
					new File(ResourcePaths.getInstallDir()+pkgname).delete();
					
				}
			}
		}

		// Returns true when at least one stale package is waiting to be uninstalled.
		return uninstallList.size() != 0;
	}
    /**
     * 从sd卡中读取已下载资源,并添加到缓存中
     */
    public final void loadLocalResources(){
        File sourceFile = new File(ResourcePaths.getCompressDir(context));
        if (!sourceFile.exists()) {
            sourceFile.mkdirs();
        }
        String[] filenames = sourceFile.list();
        // The group is emptied first, so after the scan it holds only what is currently on disk.
        ScreenCache.getInstance(context).getGroup("-2").clear();
        if (filenames!=null) {
            for (int i=0;i<filenames.length;i++) {
                // Each subdirectory stands for one resource, and its name becomes the resource id.
                File startFile = new File(sourceFile.getPath()+"/"+filenames[i]);
                String[] inFileNames = startFile.list();
                CommonResource resource=null;
                if (inFileNames!=null&&inFileNames.length!=0) {
                    boolean hasXml=false,hasZip=false;
                    for (String nextFile :inFileNames) {
                        // Any name ending in "xml" triggers parsing, but the file read is always
                        // description.xml in that directory.
                        if (nextFile.endsWith("xml")) {
                            try {
                                resource = MobileDataTool.parseResource(new FileInputStream(new File(startFile.getAbsoluteFile()+"/description.xml")),filenames[i]);
                                resource.setResourceId(filenames[i]);
                                resource.setResourceSmallPath(ResourcePaths.getSmallPicturePath(resource,context));
                                resource.setResourceBigPrePath(ResourcePaths.getResourceBigImagePath(resource, context));
                                resource.setResourcePath(ResourcePaths.getResourceZipPath(resource, context));
                                resource.setResourceCanUse("downloaded");
                                hasXml=true;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // Without description.xml the entry is skipped and the scan
                                // continues with the next name.
                                continue;
                            }
                        }
                        if (nextFile.endsWith("zip")) {
                            hasZip = true;
                        }
                        // The resource is added once both a parsed description and a zip have been
                        // seen, whichever order the names come in.
                        if (resource!=null&&hasXml&&hasZip) {
                            ScreenCache.getInstance(context).addToGroup("-2", resource);
                        }
                    }
                }
            }
        }
		
		// Sent even when nothing was found, so listeners always learn that the scan ended.
		sendScreenBroadcast("screensaver_local_loaded",null,null,autoFlag);
    }
    /**
     * 启动本地任务，加载本地原有的资源
     * @param context
     */
    public final void startLoadLocalTask(Context context){
    	new AssetResourceLoader(this,context).start();
    }
    /**
     * 删除本地背景
     * @param resource
     */
	public final void deleteBackground(BgResource resource){
    	// The background counts as present only if its big picture file exists. Deleting it also
    	// updates the cache through postBgResource.
    	final File bgFile = new File(resource.getBigPicturePath());
        if (bgFile.exists()) {
            bgFile.delete();
            ScreenCache.getInstance(context).postBgResource(resource);
			sendScreenBroadcast("screen_bg_deleted", resource.getName(), null,autoFlag);
        }else{
			sendScreenBroadcast("screen_bg_noexit", resource.getName(), null,autoFlag);
        }
    }
    /**
     * 更新背景替换逻辑，检测本地替换目录下如果存在图片，则删除之，然后将新背景添加进去
     * @param resource
     * @param toApply
     */
    public final void replaceBackground(BgResource resource, boolean toApply){
        try {
	    	File bgFile1 = null;
	    	// With toApply true, the image goes to the browser directory's bg folder. Otherwise it
	    	// goes to the apply directory's bg folder.
	    	if(toApply) {
	    		bgFile1 = new File(ResourcePaths.getBrowserDir(context)+"/bg");
	    	}else {
	    		bgFile1 = new File(ResourcePaths.getApplyDir(context)+"/bg");
	    	}
	    	String[] fileNames = bgFile1.list();
	    	// Only the first .jpg found is removed. If the directory is missing, list() returns
	    	// null and the loop throws into the catch below, which reports the failure.
	    	for (String bgFileName : fileNames) {
				if (bgFileName.endsWith("jpg")) {
					File bgFile2 = new File(bgFile1.getPath()+"/"+bgFileName);
					bgFile2.delete();
					break;
				}
			}
			
        	// The new image is read from the resource's big picture and saved as bg/1.jpg,
        	// creating the bg directory if needed.
        	BufferedInputStream iStream = new BufferedInputStream(new FileInputStream(
        			resource.getBigPicturePath()));
        	
			boolean result = false;
			if (toApply) {
				result = FileSaver.save(ResourcePaths.getBrowserDir(context)
						+ "/bg", ResourcePaths.getBrowserDir(context)
						+ "/bg/" + "1.jpg", iStream);
			} else {
				result = FileSaver.save(ResourcePaths.getApplyDir(context)
						+ "/bg", ResourcePaths.getApplyDir(context) + "/bg/"
						+ "1.jpg", iStream);
			}
			// FileSaver.save returning false is reported with the same event as an exception.
			if (!result) {
				sendScreenBroadcast("back_replace_err", resource.getName(), "替换失败",autoFlag);
				return;
			}
			sendScreenBroadcast("back_replaced", resource.getName(),"替换结束",autoFlag);
			return;
        } catch (Exception e) {
        	e.printStackTrace();
        	sendScreenBroadcast("back_replace_err", resource.getName(), "替换失败",autoFlag);
        }
    }
    /**
     * 启动资源浏览的任务
     * @param resource
     * @param imagePath
     */
    public final void startPreviewTask(CommonResource resource, BgResource bgResource,String imagePath, Context context) {
		new ResourceBrowseTask(this, resource, bgResource,imagePath, context).start();
	}
    /**
     * 启动锁屏设置任务
     * @param resource
     * @param bgResource
     * @param savePath
     * @param picturePath
     * @param setAsBack
     * @param setAsSkin
     */
	public final void startDownloadTask(CommonResource resource, BgResource bgResource, 
			String savePath, String picturePath, boolean setAsBack, boolean setAsSkin,Context context) {
		new ScreenSetTask(this,resource, savePath, bgResource, picturePath, setAsSkin, context, setAsBack).start();
	}
    /**
     * 从一个图片中设置壁纸
     * @param localPath
     * @param context
     */
	public final void setWallpaperFromFile(String localPath,Context context) {
		// A null path returns at once, with no broadcast and no toast.
		if (localPath == null) {
			return;
		}

		try {
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					new FileInputStream(localPath));
			// The directory argument is the applied wallpaper path with "wallpaper.jpg" removed,
			// so the copy lands at exactly that path.
			FileSaver.save(ResourcePaths.getAppliedWallpaperPath(this.context).replace("wallpaper.jpg", ""), ResourcePaths.getAppliedWallpaperPath(this.context),
					bufferedInputStream);

		} catch (FileNotFoundException e) {
			// Without the source file there is nothing to set as the wallpaper.
			e.printStackTrace();
			// The save above is not checked for success. Only a missing source file stops the
			// method before the wallpaper step.
			return;
		}

		// If a live wallpaper is already running, only a broadcast is sent. Otherwise
		// WallpaperChooser is asked to set one, using the context parameter.
		if (LiveWallpaperChecker.isLiveWallpaperRunning(this.context)) {
			sendScreenBroadcast("screen_moving_wallpaper_setting", null, null,
					autoFlag);
		} else {
			new WallpaperChooser().setLiveWallpaper(context, new ToastManager());
		}
	}
    /**
     * 复制皮肤资源，如果没有成功的项，则在主线程中提示
     * @param sourceDir
     * @param targetDir
     * @param context
     */
    public final void notifyIfResourcesEmpty(String sourceDir, String targetDir, Context context) {
		// An empty result from copyDirectory is taken as total failure, and the toast is posted to
		// the main thread.
		if (ScreenResources.copyDirectory(sourceDir, targetDir).size() == 0) {
			//将过程中失败的提示出去
			handler.post(new SkinSetFailToast(this,context));
		}
	}
    /**
     * 从一个图片中替换背景
     * @param localPath
     * @param toApply
     */
    public final void replaceBackgroundFromFile(String localPath, boolean toApply){
    	// Unlike replaceBackground, this keeps the existing jpg files in bg and only writes 1.jpg.
    	// A missing source file sends no broadcast at all.
    	File simpleFile = new File(localPath);
    	if (simpleFile.exists()) {
    		
        	BufferedInputStream iStream;
			try {
				iStream = new BufferedInputStream(new FileInputStream(localPath));
				boolean result=false;
				if (toApply) {
					result = FileSaver.save(ResourcePaths.getBrowserDir(context)+"/bg", ResourcePaths.getBrowserDir(context)+"/bg/"+"1.jpg", iStream);
				}else {
					result = FileSaver.save(ResourcePaths.getApplyDir(context)+"/bg", ResourcePaths.getApplyDir(context)+"/bg/"+"1.jpg", iStream);
				}
				if (!result) {
					sendScreenBroadcast("back_replace_err", null, "替换失败",autoFlag);
				}else{
					sendScreenBroadcast("back_replaced", null, "替换结束",autoFlag);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
    		
		}
    }
    /**
     * 删除资源
     * @param resource
     * @return
     */
	public final boolean deleteResource(CommonResource resource){
		boolean result = true;
		// The directory is the resource path with "<id>.zip" removed. For example,
		// ".../abc/abc.zip" with id "abc" gives ".../abc/".
		File file = new File(resource.getResourcePath().replace(resource.getResourceId()+".zip", ""));
		if (file.exists()) {
			//文件存在
			PointManager.deleteFiles(context, resource.getResourcePath().replace(resource.getResourceId()+".zip", ""), ".zip");
			PointManager.deleteFiles(context, resource.getResourcePath().replace(resource.getResourceId()+".zip", ""), ".xml");
			ScreenCache.getInstance(context).postCommonResource(resource, context);

			sendScreenBroadcast("screen_resource_deleted", resource.getResourceId(), resource.getResourceType(),autoFlag);
		}else {
			sendScreenBroadcast("local_screen_err_deleted", resource.getResourceId(),resource.getResourceType(),autoFlag);
			result = false;
		}
		// Returns false only when the directory did not exist.
		return result;
	}
    /**
     * 检测本地背景数量并加载到缓存中
     */
    public final void startRefreshTask(){
    	new LocalBgLoader(this).start();
    }
    /**
     * 设置当前壁纸
     * @param context
     */
    public final void setWallpaper(Context context){
    	// While a live wallpaper runs, the applied image is routed through setWallpaperFromFile
    	// instead of being set as a static bitmap.
    	if (LiveWallpaperChecker.isLiveWallpaperRunning(this.context)) {
    		//若始终存在动态壁纸
    		setWallpaperFromFile(ResourcePaths.getApplyDir(this.context)+"/wallpaper/wallpaper.jpg", context);
    	}else {
    		//否则直接替换壁纸
    		Bitmap wallpaperBitmap = DefineBroadcast.decodeBitmap(ResourcePaths.getApplyDir(this.context)+"/wallpaper/wallpaper.jpg", -1, -1);
			if (wallpaperBitmap != null) {
				int bH = wallpaperBitmap.getHeight();
	    		int bW = wallpaperBitmap.getWidth();
	    		// The context parameter must be an Activity, or this cast throws.
	    		float height = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
	    		// The width keeps the image's aspect ratio at full display height. For example, a
	    		// 1080x960 image on a 1920-pixel-high display gives 1920/960*1080 = 2160, so both
	    		// scale factors below are 2.
	    		float width = height/bH*bW;
	    		
	    		int displayHeight =  ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
                int sourceWidth = wallpaperBitmap.getWidth();
                int sourceHeight = wallpaperBitmap.getHeight();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale((float)(int)width/sourceWidth, (float)displayHeight/sourceHeight);

                Bitmap bitmap = Bitmap.createBitmap(wallpaperBitmap, 0, 0, sourceWidth,sourceHeight, scaleMatrix, true);
                WallpaperManager wm = WallpaperManager.getInstance(context);
                try {
                	// The desired size is set to the scaled size before the bitmap, so the
                	// wallpaper is not rescaled to fit the screen width.
                	wm.suggestDesiredDimensions((int)width, (int)height);
					wm.setBitmap(bitmap);
					// Returning here skips the failure toast below.
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
    		//发出壁纸设置失败的提示 (reached only when no bitmap was set)
			handler.post(new WallpaperFailToast(this));
    	}
    }
    /**
     * 备份壁纸
     */
    public final void startBackupTask(){
    	new LocalWallpaperLoader(this).start();
    }
}
