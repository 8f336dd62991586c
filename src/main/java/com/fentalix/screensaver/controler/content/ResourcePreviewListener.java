/*
 * Turns the end of a resource preview download into a status broadcast through the screen bitmap
 * loader. The broadcast carries the CommonResource's id and type from the request and the loader's
 * autoMode. State 0 reports a loaded preview. States 13 and 12 both report the same error action,
 * and every other state sends nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * 资源预览下载监听器
 */
final class ResourcePreviewListener implements DownloadCallback
{
    private ScreenBitmapLoader controller;

    /**
     * 构造方法
     */
    ResourcePreviewListener(ScreenBitmapLoader controller)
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
        // request.data must hold a CommonResource; any other type throws ClassCastException before
        // the state is looked at.
        final CommonResource w = (CommonResource) request.data;
        if (state == 0)
        {
            // 成功加载预览图片后的消息回调
            controller.sendStatusBroadcast("screen_resource_b_preview_loaded", w
                    .getResourceId(), w.getResourceType(), controller.autoMode);
        }
        else if (state == 13)
        {
            // A download error (13) and a server error (12) send the identical action and
            // arguments, so a receiver cannot tell the two apart.
            controller.sendStatusBroadcast("screen_err_resource_b_preview_loaded", w
                    .getResourceId(), w.getResourceType(), controller.autoMode);
        }
        else if (state == 12)
        {
            controller.sendStatusBroadcast("screen_err_resource_b_preview_loaded", w
                    .getResourceId(), w.getResourceType(), controller.autoMode);
        }
    }
}
