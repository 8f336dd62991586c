/*
 * Handles the end of a background list download. On success it parses the stream into background
 * resources and posts a BgResourceAddTask to the owner's handler together with the request's
 * listener. On failure it sends an error broadcast with the value "-7".
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.tools.DownloadListener;

import java.io.InputStream;
import java.util.ArrayList;

final class ListDownloadListener implements DownloadCallback{

    final ScreenBitmapLoader owner;

    ListDownloadListener( ScreenBitmapLoader loader ){
        this.owner = loader;

    }

    @Override
    public void onDownloadRefresh( DownloadRequest downloadTask, int progress ){
    }

    @Override
    public void onDownloadStart( DownloadRequest downloadTask ){

    }

    @Override
    public void onDownloadOver( int flag, DownloadRequest downloadTask, InputStream inputStream ){

        // 0：下载完成；13：下载出错；12：服务器出错
        if( flag == 0 ){
            // Unlike CategoryDownloadListener, the request's listener is read and cast only on
            // success, so a failed request may carry any listener.
            DownloadListener listener = (DownloadListener) downloadTask.listener;
            // Parsing happens on the callback's thread; only adding the results is posted to the
            // handler.
            final ArrayList resources = MobileDataTool.parseBgResources(inputStream, owner.context);

            owner.handler.post( new BgResourceAddTask(this, resources, listener) );

        } else if( flag == 13 ){
            owner.sendStatusBroadcast("download_err", null, "-7", owner.autoMode);

        } else if( flag == 12 ){
            // Flags other than 0, 12 and 13 send no broadcast.
            owner.sendStatusBroadcast("server_err", null, "-7", owner.autoMode);

        }

    }
}
