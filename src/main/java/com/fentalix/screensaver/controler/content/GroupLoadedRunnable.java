/*
 * Runs on the loader's handler after a group download ends. On success it parses the stream into
 * groups, stores them as the screen resources of the ScreenCache singleton and broadcasts that
 * groups are loaded. On failure it sends a server or download error broadcast. Every broadcast
 * carries the value "-5" and no id.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.MobileDataTool;

import java.io.InputStream;
import java.util.ArrayList;

final class GroupLoadedRunnable implements Runnable {

    private GroupDownloadListener outer;
    private final int status;
    private final InputStream inputStream;

    GroupLoadedRunnable( GroupDownloadListener downloadListener, int flag, InputStream inputStream ){
        this.outer = downloadListener;
        this.status = flag;
        this.inputStream = inputStream;
    }

    @Override
    public void run(){

        // 0：下载完成；12：服务器出错；13：下载出错
        if( status == 0 ){

            // The stream is read here on the handler's thread, not in the download callback.
            final ArrayList resources = MobileDataTool.parseGroups(inputStream);

            ScreenCache screenCache = ScreenCache.getInstance(outer.owner.context);

            // The parsed list is handed to the cache before the broadcast, so receivers that read
            // the cache after "screen_group_loaded" see the new groups.
            screenCache.setScreenResources(resources);

            outer.owner.sendStatusBroadcast("screen_group_loaded", null,
                    "-5", outer.owner.autoMode);

        } else if( status == 12 ){
            outer.owner.sendStatusBroadcast("server_err", null,
                    "-5", outer.owner.autoMode);

        } else if( status == 13 ){
            // Any status other than 0, 12 or 13 sends nothing.
            outer.owner.sendStatusBroadcast("download_err", null,
                    "-5", outer.owner.autoMode);

        }
    }
}
