package com.fentalix.screensaver.controler.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fentalix.controler.tools.entry.FileSaver;

import java.io.File;
import java.io.IOException;

/**
 * Extracts an APK bundled in assets for a companion package and opens the system installer on it.
 * The extracted file is kept as files/<package>.apk.
 */
public final class ApkTools {

    private static File apkFile(Context context, String packageName) {
        return new File(context.getFilesDir(), packageName + ".apk");
    }

    /**
     * Copies assets/<assetName> to files/<packageName>.apk unless the package is installed or the
     * file is already there. Returns true when the APK is ready to install.
     */
    public static boolean extractApk(Context context, String packageName, String assetName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: extract below
        }
        File apk = apkFile(context, packageName);
        if (apk.exists()) {
            return true;
        }
        try {
            return FileSaver.save(apk.getParent(), apk.getPath(), context.getAssets().open(assetName));
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens the installer for the extracted APK; false when none was extracted. */
    public static boolean installApk(Context context, String packageName) {
        File apk = apkFile(context, packageName);
        if (!apk.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
}
