/*
 * Receives download events for a background preview and turns the final result into a status
 * broadcast through the owning ScreenBitmapLoader. Start and progress events are ignored. Each
 * broadcast carries the resource's name as the id and the loader's autoMode flag, with no value.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/** 背景预览监听器 */
final class BgPreviewDownloadListener implements DownloadCallback {

    private ScreenBitmapLoader owner;

    BgPreviewDownloadListener( ScreenBitmapLoader owner ){
        this.owner = owner;
    }

    @Override
    public void onDownloadRefresh( DownloadRequest downloadTask, int progress ){
    }

    @Override
    public void onDownloadStart( DownloadRequest downloadTask ){
    }

    @Override
    public void onDownloadOver( int flag, DownloadRequest downloadTask, InputStream inputStream ){

        // The request's data must be the BgResource being previewed, because this cast throws
        // ClassCastException for any other type; it runs before the flag is checked, so it applies
        // to failures too.
        BgResource resource = (BgResource) downloadTask.data;
        // 0：下载完成；13：下载出错；12：服务器出错
        if( flag == 0 ){
            owner.sendStatusBroadcast("screen_bg_preview_loaded", resource.getName(), null,
                    owner.autoMode);
        } else if( flag == 13 ){
            owner.sendStatusBroadcast("download_err", resource.getName(), null,
                    owner.autoMode);

        } else if( flag == 12 ){
            // A flag other than 0, 12 or 13 sends no broadcast, and this method never reads the
            // input stream.
            owner.sendStatusBroadcast("server_err", resource.getName(), null,
                    owner.autoMode);
        }

    }
}
