/*
 * Turns the end of a wallpaper preview download into a status broadcast sent through the screen
 * bitmap loader. The broadcast is keyed by the id of the Wallpaper carried in the request and
 * tagged with the loader's autoMode. State 0 reports a loaded preview, 13 a download error and 12
 * a server error. Any other state sends nothing, and start and progress callbacks are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * 壁纸预览下载监听器
 */
final class PreviewStatusListener implements DownloadCallback
{
    private ScreenBitmapLoader controller;

    /**
     * 构造方法
     */
    PreviewStatusListener(ScreenBitmapLoader controller)
    {
        this.controller = controller;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fentalix.controler.tools.download.DownloadCallback#onDownloadStart(com.fentalix.controler.tools.download.DownloadRequest)
     */
    public final void onDownloadStart(DownloadRequest request)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fentalix.controler.tools.download.DownloadCallback#onDownloadRefresh(com.fentalix.controler.tools.download.DownloadRequest, int)
     */
    public final void onDownloadRefresh(DownloadRequest request, int percent)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.fentalix.controler.tools.download.DownloadCallback#onDownloadOver(int, com.fentalix.controler.tools.download.DownloadRequest, java.io.InputStream)
     */
    public final void onDownloadOver(int state, DownloadRequest request, InputStream result)
    {
        // request.data must hold a Wallpaper: any other type throws ClassCastException here,
        // before any state is checked.
        final Wallpaper w = (Wallpaper) request.data;
        if (state == 0)
        {
            // 成功加载预览图片后的消息回调
            controller.sendStatusBroadcast("screen_wallpaper_preview_loaded", w.getId(), null,
                    controller.autoMode);
        }
        else if (state == 13)
        {
            // No resource type applies to a wallpaper, so the third argument is null in every
            // branch.
            controller.sendStatusBroadcast("download_err", w.getId(), null,
                    controller.autoMode);
        }
        else if (state == 12)
        {
            controller.sendStatusBroadcast("server_err", w.getId(), null,
                    controller.autoMode);
        }

    }
}
