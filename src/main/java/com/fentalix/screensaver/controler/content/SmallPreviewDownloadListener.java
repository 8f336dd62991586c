/*
 * Receives the outcome of a small-preview download for ScreenBitmapLoader. On success it hands the
 * returned stream and the resource to a PreviewLoadTask on a new thread. On states 13 and 12 it
 * has the loader broadcast an error with the resource's id, type and the loader's autoMode. Start
 * and progress events are ignored.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * 资源下载监听器
 */
final class SmallPreviewDownloadListener implements DownloadCallback
{
    final ScreenBitmapLoader controller;

    /**
     * 构造方法
     */
    SmallPreviewDownloadListener(ScreenBitmapLoader controller)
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
        // The request's data must be the CommonResource the download was enqueued with; any other
        // type fails this cast.
        final CommonResource resource = (CommonResource) request.data;
        if (state == 0)
        {
            // A new thread keeps the stream's processing off the thread that delivered this
            // callback.
            new Thread(new PreviewLoadTask(this, result, resource)).start();
        }
        else if (state == 13)
        {
            // States other than 0, 13 and 12 send no broadcast at all, so the screen is not told
            // of them.
            controller.sendStatusBroadcast("download_err", resource.getResourceId(), resource
                    .getResourceType(), controller.autoMode);
        }
        else if (state == 12)
        {
            controller.sendStatusBroadcast("server_err", resource.getResourceId(),
                    resource.getResourceType(), controller.autoMode);
        }
    }
}
