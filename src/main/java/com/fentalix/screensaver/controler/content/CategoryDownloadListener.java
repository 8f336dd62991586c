/*
 * Handles the end of a category list download. On success it parses the stream into resources and
 * posts a ResourceSaveTask to the owner's handler. On failure it sends an error broadcast. The
 * request's data is a message code that travels with either outcome.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.tools.DownloadListener;

import java.io.InputStream;
import java.util.ArrayList;

final class CategoryDownloadListener implements DownloadCallback {

    final ScreenBitmapLoader owner;

    CategoryDownloadListener( ScreenBitmapLoader loader ){
        this.owner = loader;
    }

    @Override
    public void onDownloadRefresh( DownloadRequest downloadTask, int progress ){
    }

    @Override
    public void onDownloadStart( DownloadRequest downloadTask ){
    }

    @Override
    public void onDownloadOver( final int flag, DownloadRequest downloadTask, InputStream inputStream ){
        // The request's data must be a String code; it is passed as the broadcast value on errors
        // and to ResourceSaveTask on success.
        String msgCode = (String) downloadTask.data;
        // Cast before the flag is checked, so the request's listener must be a DownloadListener or
        // null even when the download fails.
        DownloadListener listener = (DownloadListener) downloadTask.listener;

        // 0：下载完成；13：下载出错；12：服务器出错
        if( flag == 0 ){
            // Parsing happens here on the callback's thread; only the saving step is moved to the
            // handler.
            final ArrayList resources = MobileDataTool.parseCommonResources(inputStream, owner.context);

            // Posting keeps the save on the handler's thread; the task gets this listener, the
            // parsed list, the request's listener and the code.
            owner.handler.post( new ResourceSaveTask(this, resources, listener, msgCode) );

        } else if( flag == 13 ){
            owner.sendStatusBroadcast("download_err", null, msgCode,
                    owner.autoMode);

        } else if( flag == 12 ){
            owner.sendStatusBroadcast("server_err", null, msgCode,
                    owner.autoMode);

        }

    }
}
