package com.fentalix.controler.tools.command;

import com.fentalix.controler.tools.update.UpdateInfo;

/**
 * What CommandCenter reports to: the outcome of an update check and of an update download.
 */
public interface CommandListener {

    void onNoUpdate();

    void onProgress(int progress);

    void onHasUpdate(UpdateInfo info);

    /** Whether the version on the server is worth an update over the installed one. */
    boolean shouldUpdate(int installed, int offered);

    void onDownloadEnd();

    void onDownloadError();

    void onCheckFail();
}
