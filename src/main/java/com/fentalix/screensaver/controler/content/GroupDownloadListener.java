/*
 * Ignores start and progress events. When a group download ends, it posts a GroupLoadedRunnable to
 * the owning loader's handler with the result flag and stream, so parsing and caching run on the
 * handler's thread.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

final class GroupDownloadListener implements DownloadCallback {

    final ScreenBitmapLoader owner;

    GroupDownloadListener( ScreenBitmapLoader loader ){
        this.owner = loader;
    }

    @Override
    public void onDownloadRefresh( DownloadRequest downloadTask, int progress ){
    }

    @Override
    public void onDownloadStart( DownloadRequest downloadTask ){
    }

    @Override
    public void onDownloadOver( int flag, DownloadRequest downloadTask, final InputStream inputStream ){
        // The stream is handed over unread and is parsed later by the runnable, so it must still
        // be readable when the runnable runs.
        owner.handler.post( new GroupLoadedRunnable(this, flag, inputStream) );
    }
}
