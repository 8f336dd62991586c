/*
 * Acts as one process-wide front over a ScreenBitmapLoader, a ResourceManager and the ScreenCache
 * singleton, all bound to the application context. Load calls go to the bitmap loader, and list
 * getters read ScreenCache. Apply calls start a downloader task at once, or hand ApplyCallback or
 * ApplyOptionsCallback to the loader when the background bitmap is not yet available. startUp
 * starts the local load task and sets the flag that isStarted reports. Static helpers copy and
 * empty files and folders on disk.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.fentalix.controler.tools.user.Group;
import com.fentalix.controler.tools.user.UserManager;
import com.fentalix.screensaver.controler.tools.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ScreenResources {
    private static ScreenResources instance;
    private ScreenBitmapLoader bitmapCache;
    /**
     * Package-private so that ApplyCallback and ApplyOptionsCallback can reach the context and
     * downloader of their owner.
     */
    Context context;
    ResourceManager downloader;
    private boolean initialized = false;
    private boolean started = false;

    /**
     * This constructor leaves every field null, so methods that use context, bitmapCache or
     * downloader throw NullPointerException on such an instance.
     */
    public ScreenResources() {
    }

    private ScreenResources(Context c) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        context = c.getApplicationContext();
        bitmapCache = new ScreenBitmapLoader(context, false);
        downloader = new ResourceManager(context, false);
    }

    /**
     * Only the first caller's context is used to build the instance. It is created lazily without
     * locking.
     */
    public static ScreenResources getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenResources(context);
        }
        return instance;
    }

    /**
     * Returns newFile on success. It returns null when the source is missing, is not a regular
     * file, is unreadable, the target's folder is not writable, or copying throws.
     */
    public static String copyFile(String oldFile, String newFile) {
        File newF;
        File oldF;
        try {
            oldF = new File(oldFile);
            newF = new File(newFile);
        } catch (Exception e) {
            return null;
        }
        if (!oldF.exists()) {
            newFile = null;

        } else if (!oldF.isFile()) {
            newFile = null;

        } else if (!oldF.canRead()) {
            newFile = null;

        } else {
            // newF.getParentFile() is null for a bare file name, and that case throws
            // NullPointerException here because it is outside the try.
            if (!newF.getParentFile().exists()) {
                newF.getParentFile().mkdirs();
            }
            // The target is deleted before the copy so that an old file is replaced.
            if (newF.exists()) {
                newF.delete();
            }
            if (!newF.getParentFile().canWrite()) {
                newFile = null;

            } else {
                try (FileInputStream inStream = new FileInputStream(oldF);
                     FileOutputStream outStream = new FileOutputStream(newFile)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int temp = inStream.read(buffer);
                        // The copy stops on the first read that returns 0 or less, including the
                        // -1 that marks end of stream.
                        if (temp > 0) {
                            outStream.write(buffer, 0, temp);
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    newFile = null;
                    e.printStackTrace();
                }
            }
        }
        return newFile;
    }

    /**
     * Returns the paths collected during the copy. Any exception stops the copy, and the list
     * built so far is returned.
     */
    public static ArrayList copyDirectory(String sourceDirPath, String targetDirPath) {
        ArrayList tempList = new ArrayList();
        String newSourcePath;
        File file;
        try {
            (new File(targetDirPath)).mkdirs();
            File sourceDir = new File(sourceDirPath);
            // A missing source folder is created empty, so copying a path that does not exist
            // gives an empty list.
            if (!sourceDir.exists()) sourceDir.mkdirs();
            if (!sourceDir.isDirectory()) {
                // When the source is a single file, the target is emptied and the file copied onto
                // the target path. The list then holds copyFile's result, which is null on
                // failure.
                deleteRecursively(targetDirPath);
                tempList.add(copyFile(sourceDirPath, targetDirPath));
            } else {
                // The files under the target are removed before copying, so the target ends up
                // with only what the source holds.
                deleteRecursively(targetDirPath);
                String[] file1 = sourceDir.list();
                for (int i = 0; i < file1.length; i++) {
                    if (sourceDirPath.endsWith(File.separator)) {
                        file = new File(sourceDirPath + file1[i]);
                    } else {
                        file = new File(sourceDirPath + File.separator + file1[i]);
                    }
                    if (file.isFile()) {
                        //源文件
                        try (FileInputStream inStream = new FileInputStream(file);
                             FileOutputStream outStream = new FileOutputStream(targetDirPath + "/" + file.getName().toString())) {

                            byte[] buffer = new byte[5 * 1024];
                            int len = -1;
                            while ((len = inStream.read(buffer)) != -1) {
                                outStream.write(buffer, 0, len);
                            }
                            outStream.flush();
                        }
                    }
                    // Subfolders are copied recursively, and their lists are appended to this one.
                    if (file.isDirectory()) {
                        newSourcePath = sourceDirPath + "/" + file1[i];
                        String np = targetDirPath + "/" + file1[i];
                        ArrayList copyNames = copyDirectory(newSourcePath, np);
                        for (Object temp : copyNames) {
                            tempList.add((String) temp);
                        }
                    } else {
                        // The source file's absolute path is recorded, not the target's. Entries
                        // that are neither file nor folder are also recorded here without being
                        // copied.
                        tempList.add(file.getAbsolutePath());
                    }


                }

            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();

        }
        return tempList;

    }

    /**
     * Deletes every file under the path at any depth but leaves the folders themselves. It returns
     * true when the path is a file or holds at least one subfolder, and false when it is missing
     * or holds only files.
     */
    private static boolean deleteRecursively(String targetDirPath) {
        File file = new File(targetDirPath);
        boolean isFile = false;
        if (file.exists()) {
            if (!file.isDirectory()) {
                file.delete();
                isFile = true;
                return isFile;

            } else {
                String[] temp = file.list();
                File temp2;
                boolean isDirectory = false;
                for (int i = 0; i < temp.length; i++) {

                    if (targetDirPath.endsWith(File.separator)) {
                        temp2 = new File(targetDirPath + temp[i]);

                    } else {
                        temp2 = new File(targetDirPath + File.separator + temp[i]);
                    }

                    if (temp2.isFile()) {
                        temp2.delete();
                    }
                    if (temp2.isDirectory()) {
                        deleteRecursively(targetDirPath + "/" + temp[i]);

                        isDirectory = true;
                    }

                }
                return isDirectory;
            }
        }
        return isFile;
    }

    public final Bitmap loadBgBitmap(BgResource resource, int width,
                               int height) {
        return bitmapCache.loadSmallBitmap(resource, width, height);
    }

    public final Bitmap loadBitmap(CommonResource res, int width, int height) {
        return bitmapCache.loadCachedBitmap(res, width, height);
    }

    public final Bitmap loadBitmapFlagged(CommonResource resource,
                                    int width, int height, boolean flag) {
        return bitmapCache.loadBigPreBitmap(resource, width, height,
                flag);
    }

    public final Bitmap loadPreviewBitmap(Wallpaper wallpaper,
                                        int width, int height) {
        return bitmapCache.loadWallpaperBitmap(wallpaper, width, height);
    }

    public final ArrayList getGroupResources(String groupId) {
        return ScreenCache.getInstance(context).getGroup(groupId);
    }

    public final void clearCache() {
        bitmapCache.loadGroupList();
    }

    public final void loadBgResources(int current, int count, Context context,
                                DownloadListener listener) {
        // Forwards the current index with a count of 18 whatever count was passed.
        bitmapCache.loadBackgroundList(current, 18, context,
                listener);
    }

    public final void downloadBgResource(BgResource resource) {
        downloader.deleteBackground(resource);
    }

    public final void cacheResource(CommonResource resource) {
        bitmapCache.downloadResource(resource);
    }

    public final void applyResource(CommonResource commonRs,
                              BgResource bgRs, String picturePath, Context context) {
        // With no background, or with a background bitmap that the loader returns at once, the
        // preview task starts now. Otherwise ApplyCallback starts it when the loader calls its
        // onFinish.
        if ((bgRs == null)
                || (bitmapCache.loadBigBitmap(
                bgRs,
                -1,
                -1,
                new ApplyCallback(this, commonRs, bgRs,
                        picturePath, context)) != null))
            downloader.startPreviewTask(commonRs, bgRs, picturePath,
                    context);
    }

    public final void applyResourceWithOptions(CommonResource commonRs,
                                         BgResource bgRs, String picturePath, boolean setAsBack,
                                         boolean setAsSkin, Context context) {
        if ((bgRs == null)
                || (bitmapCache.loadBigBitmap(
                bgRs,
                -1,
                -1,
                new ApplyOptionsCallback(this, commonRs, bgRs,
                        picturePath, setAsBack, setAsSkin, context)) != null))
            downloader.startDownloadTask(commonRs, bgRs,
                    ResourcePaths.getApplyDir(this.context), picturePath, setAsBack,
                    setAsSkin, context);
        // The steps from here to the end run right away in both cases, even when the download
        // itself waits for the background bitmap.
        if(!commonRs.getKeyWords().equals("")){
            UserManager.getInstance(this.context).
                    addGroups(new Group(commonRs.getKeyWords(),1));
        }
        File destPath=new File(ResourcePaths.getApplyDir(this.context));
        String source = ResourcePaths.getApplyDir(this.context);
            String path1 = ResourcePaths.getApplyDir(this.context);
            SharedPreferences config = this.context.getSharedPreferences("randompath",
                    0);
            // Slot 0 means the slot was never set, so it is stored as 1. commit() writes it
            // synchronously, before the refresh below.
            int c = config.getInt("current", 0);
            if (c == 0) {
                c=1;
                config.edit().putInt("current", c).commit();
            }
            // ScreenSetTask copies the apply directory into the numbered directory of the current
            // slot once the theme is unpacked (a copy here would race the unzip).
            String dest = path1.replace(".apply", c + "");

        ScreenSaverManager.getInstance(this.context).refreshDefaultResource();
    }

    public final void loadPreviewInto(String name, int width, int height,
                                String tag, DownloadListener listener) {
        bitmapCache.loadResourceList(name, width, height,
                tag, listener);
    }

    public final void downloadResource(String path,
                                 Context context) {
        downloader.setWallpaperFromFile(path, context);
    }

    public final Bitmap loadThumbnail(Wallpaper wallpaper, int width, int height) {
        // The width and height arguments are ignored, and -1 is passed for both.
        return bitmapCache.loadWallpaperPicBitmap(wallpaper, -1, -1);
    }

    public final ArrayList getAllResources() {
        return ScreenCache.getInstance(context).getScreenResources();
    }

    public final ArrayList getResourceByName(String name) {
        ArrayList list = new ArrayList();
        // Returns a list with at most one element: the resource cached under that exact name, or
        // nothing.
        CommonResource resource = (CommonResource) ScreenCache
                .getInstance(context).getResourceMap().get(name);
        if (resource != null)
            list.add(resource);
        return list;
    }

    public final void loadBgResourcesAsync(int current, int clear, Context context,
                                DownloadListener listener) {
        bitmapCache.loadPreviewBackgroundList(current,
                18, context, listener);
    }

    public final boolean isDownloaded(CommonResource resource) {
        // The result is whatever downloader.deleteResource returns for this resource.
        return downloader.deleteResource(resource);
    }

    public final void startUp(Context context) {
        // Extracts the launcher APK for package "com.fentalix.screensaverson" before the local
        // load task starts. This also creates the LauncherManager singleton, which sets
        // UpdateConfig.cachePath.
        LauncherManager.getInstance(this.context).extractLauncherApk("com.fentalix.screensaverson");
        downloader.startLoadLocalTask(context);
        // Set only after both calls return, so isStarted stays false if either one throws.
        started = true;
    }

    public final ArrayList getCommonResources() {
        return ScreenCache.getInstance(context).getBgResources();
    }

    public final ArrayList getPreviewResources() {
        return ScreenCache.getInstance(context).getWallpapers();
    }

    public final void cleanUp() {
        downloader.startRefreshTask();
    }

    public final ArrayList getBgResources() {
        return ScreenCache.getInstance(context).getSelectedBgs();
    }

    public final void stopDownloads() {
        downloader.startBackupTask();
    }

    public final ArrayList getRecentResources() {
        return ScreenCache.getInstance(context)
                .getLockWallpapers();
    }

    public final void releaseData() {
        Log.i("测试", "release回收数据");
        // Clears the shared ScreenCache, which every getter here reads, so those getters report
        // cleared data until something refills the cache.
        ScreenCache.getInstance(context).clearAll();
    }

    public final boolean isStarted() {
        return started;
    }

}
