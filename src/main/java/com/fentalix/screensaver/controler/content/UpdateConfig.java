package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UpdateConfig {
    /**
     * Set by the LauncherManager constructor.
     */
    public static String cachePath = "";
    /**
     * Rewritten on each LauncherManager.saveWallpaper call.
     */
    public static boolean usesExternalStorage = false;
    /**
     * The one server setting: the system property "fentalix.server", when given, replaces every
     * server base the code names (content, share page, update page, uninstall research, weather).
     */
    public static String server(String namedBase) {
        return System.getProperty("fentalix.server", namedBase);
    }

    public static String getUpdateUrl(Context context) {
        String str = null;
        try {
            // A missing "update" key reads as 0.
            int i =context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("update");
            str = server("http://cdn.example") + "/ApkUpload/GetHtmlPath.Html?version=" + new StringBuilder().append(i).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package name cannot be found.
        return str;
    }
}
