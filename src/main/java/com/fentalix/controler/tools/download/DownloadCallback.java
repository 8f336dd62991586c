package com.fentalix.controler.tools.download;

import java.io.InputStream;

/**
 * Told by DownloadManager, on its worker thread, how one request goes. Codes for onDownloadOver:
 * 0 done, 12 server error, 13 download error.
 */
public interface DownloadCallback {

    void onDownloadStart(DownloadRequest request);

    /** percent: how much of the body has arrived, 0 to 100. */
    void onDownloadRefresh(DownloadRequest request, int percent);

    /** stream: the body when nothing was saved (or the saved file with saveToFile), else null. */
    void onDownloadOver(int code, DownloadRequest request, InputStream stream);
}
