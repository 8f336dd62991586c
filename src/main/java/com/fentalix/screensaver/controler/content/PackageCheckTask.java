package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.entry.ads.AdsDao;
import com.fentalix.screensaver.view.saver.core.LockSettings;

/**
 * Runs the install and record step once, based on LockSettings.flag.
 */
final class PackageCheckTask implements Runnable {
    private LauncherManager owner;
    private final String packageName;
    private final String tableName;

    PackageCheckTask(LauncherManager owner, String packageName, String tableName) {
        this.owner = owner;
        this.packageName = packageName;
        this.tableName = tableName;
    }

    @Override
    public final void run() {
        // With flag 0 the install is attempted. Success sets flag 2 and failure sets flag 1, and
        // with flag 1 later runs do nothing. The package's earlier rows are cleared before it is
        // recorded, so one row remains.
        if (LockSettings.flag == 0) {
            if (owner.installApk("com.fentalix.screensaverson")) {
                LockSettings.flag = 2;
                AdsDao.deleteEntries(this.tableName, "name=?", new String[]{this.packageName}, owner.context);
                AdsDao.addEntry(this.packageName, this.tableName, owner.context);
            } else {
                LockSettings.flag = 1;
            }
        } else if (LockSettings.flag == 2) {
            AdsDao.deleteEntries(this.tableName, "name=?", new String[]{this.packageName}, owner.context);
            AdsDao.addEntry(this.packageName, this.tableName, owner.context);
        }
    }
}
