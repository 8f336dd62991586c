/*
 * Receives download callbacks for the screen bitmap loader and acts only when a download ends. It
 * wraps the state, the request and the result stream in a DownloadOverTask and posts it on the
 * loader's handler, so the result is handled on that handler's thread instead of the download
 * thread. Start and progress callbacks do nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * 资源下载状态回调
 */
final class DownloadResultDispatcher implements DownloadCallback
{
    final ScreenBitmapLoader controller;

    /**
     * 构造方法
     */
    DownloadResultDispatcher(ScreenBitmapLoader controller)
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
        // The stream is handed on unread; posting means this callback returns at once, and the
        // task runs later on whatever thread owns controller.handler.
        controller.handler.post(new DownloadOverTask(this, state, request, result));
    }
}
