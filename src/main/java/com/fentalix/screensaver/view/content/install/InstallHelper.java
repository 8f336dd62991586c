package com.fentalix.screensaver.view.content.install;

import android.content.Context;

import com.fentalix.controler.tools.datacollect.DataCollect;
import com.fentalix.screensaver.view.saver.core.InstallRecord;

/**
 * First-launch hook of the detail screen: counts the install (with its date) once, on the app's
 * first start.
 */
public class InstallHelper {

    public static void onFirstLaunch(Context context) {
        if (InstallRecord.getStartCount() == 1) {
            DataCollect.getInstance(context).collect("install", String.valueOf(InstallRecord.getInstallTime()));
        }
    }
}
