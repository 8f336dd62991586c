package com.fentalix.screensaver.controler.tools;

/**
 * Told by the content controller when a list or picture it was asked for starts and finishes
 * loading.
 */
public interface DownloadListener {

    void onStart();

    void onFinish();
}
