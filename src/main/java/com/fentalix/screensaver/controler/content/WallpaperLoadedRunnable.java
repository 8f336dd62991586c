/*
 * Runs after a wallpaper download ends and reads the Wallpaper from the request's data. On success
 * it marks the wallpaper downloaded, posts it to the ScreenCache singleton and broadcasts it by
 * id. Both error flags give the same error action.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadRequest;

/** 成功时缓存Wallpaper并发送广播，失败时发送出错广播 */
final class WallpaperLoadedRunnable implements Runnable {

    private WallpaperDownloadListener owner;
    private final DownloadRequest downloadTask;
    private final int status;

    WallpaperLoadedRunnable( WallpaperDownloadListener downloadListener, DownloadRequest downloadTask, int flag ){
        this.owner = downloadListener;
        this.downloadTask = downloadTask;
        this.status = flag;
    }

    @Override
    public void run(){

        // The request's data must be a Wallpaper, and it is read before the status is checked, so
        // this applies on failure too.
        Wallpaper wallpaper = (Wallpaper) downloadTask.data;
        // 0：下载完成；13：下载出错；12：服务器出错
        if( status == 0 ){
            // The status is set before postWallpaper, so the object handed to the cache already
            // reads "downloaded".
            wallpaper.setDownloadStatus("downloaded");
            ScreenCache.getInstance(owner.manager.context).postWallpaper(wallpaper);
            owner.manager.sendStatusBroadcast("screen_wallpaper_loaded",
                    wallpaper.getId(), null, owner.manager.autoMode);

        } else if( status == 13 ){
            owner.manager.sendStatusBroadcast("screen_err_wallpaper_loaded",
                    wallpaper.getId(), null, owner.manager.autoMode);

        } else if( status == 12 ){
            // Server errors and download errors both send "screen_err_wallpaper_loaded", and any
            // other status sends nothing.
            owner.manager.sendStatusBroadcast("screen_err_wallpaper_loaded",
                    wallpaper.getId(), null, owner.manager.autoMode);

        }
    }
}
