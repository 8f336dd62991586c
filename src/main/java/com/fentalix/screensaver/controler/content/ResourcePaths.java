/*
 * Builds file-system paths for screensaver downloads, wallpapers, backgrounds and resource
 * folders. Download paths hang off one shared static root, which each directory getter recomputes
 * from the external storage state before reading it. When storage is not mounted, the root falls
 * back to a folder beside the app's files directory. The per-item getters join those directory
 * getters with an id or a name and a fixed file name. Apply, browser and applied-wallpaper paths
 * always sit under the parent of the files directory, and the pre and set families each derive
 * from one base method. Only getInstallDir and getResourceBigImagePath consult the file system,
 * and no method creates a directory.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class ResourcePaths {
    /**
     * Within this class every read of the field is preceded by refreshDownloadRoot, so this
     * initial value is always replaced before it is used.
     */
    private static String downloadRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/.screensaver/download";

    public static String getInstallDir() {
        String path;
        // Tests only whether the external storage directory exists, not its mount state as
        // refreshDownloadRoot does. Unlike the other directory getters, the result ends with a
        // slash.
        if (Environment.getExternalStorageDirectory().exists()) {
            path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + "love_phone" + "/" + ".screeninstall" + "/";
        } else {
            path = Environment.getDataDirectory().getAbsolutePath() + "/" + "love_phone" + "/" + ".screeninstall" + "/";
        }
        return path;
    }

    public static String getBackgroundDir(Context context) {
        refreshDownloadRoot(context);
        return downloadRoot + "/background";
    }

    public static String getBackgroundImagePath(BgResource bgResource, Context context) {
        return getBackgroundDir(context) + "/" + bgResource.getName() + ".jpg";
    }

    public static String getResourceBigImagePath(CommonResource commonResource, Context context) {
        String compressDir = getCompressDir(context);
        StringBuilder builder;
        // Checks compress/<id>/big.jpg first. If that file is absent, it returns
        // compress/<id>/<id>big.jpg without checking it; for example, id 42 gives
        // .../compress/42/42big.jpg.
        if (new File(new StringBuilder(compressDir).append("/")
                .append(commonResource.getResourceId()).append("/big.jpg").toString()).exists()) {
            builder = (new StringBuilder(compressDir)).append("/").append(commonResource.getResourceId()).append("/big.jpg");
        } else {
            builder = (new StringBuilder(compressDir)).append("/").append(commonResource.getResourceId()).append("/")
                    .append(commonResource.getResourceId()).append("big.jpg");
        }
        return builder.toString();
    }

    public static String getWallpaperPrePath(Wallpaper wallpaper, Context context) {
        refreshDownloadRoot(context);
        // Resolves to <root>/wallpaperpre/<id>.jpg, a sibling of the wallpaper directory under the
        // same refreshed root.
        return (new StringBuilder((new StringBuilder(String.valueOf(downloadRoot))).append("/wallpaperpre")
                .toString())).append("/").append(wallpaper.getId()).append(".jpg").toString();
    }

    public static String getBgDir(Context context) {
        refreshDownloadRoot(context);
        return downloadRoot + "/Bg";
    }

    public static String getBgImagePath(BgResource bgResource, Context context) {
        return getBgDir(context) + "/" + bgResource.getName() + ".jpg";
    }

    public static String getSmallPicturePath(CommonResource commonResource, Context context) {
        // The small preview lives under compress/<id>/ beside the zip, named <id>small.jpg with no
        // separator between the id and the word.
        return (new StringBuilder(String.valueOf(getCompressDir(context)))).append("/").append
                (commonResource.getResourceId()).append("/").append(commonResource.getResourceId()).append("small.jpg").toString();
    }

    public static String getWallpaperImagePath(Wallpaper wallpaper, Context context) {
        return (new StringBuilder(String.valueOf(getWallpaperDir(context)))).append("/").append(wallpaper.getId()).append
                (".jpg").toString();
    }

    public static String getWallpaperDir(Context context) {
        refreshDownloadRoot(context);
        return downloadRoot + "/wallpaper";
    }

    public static String getResourceZipPath(CommonResource commonResource, Context context) {
        return (new StringBuilder(String.valueOf(getCompressDir(context)))).append("/").append(commonResource.getResourceId())
                .append("/").append(commonResource.getResourceId()).append(".zip").toString();
    }

    public static String getCompressDir(Context context) {
        refreshDownloadRoot(context);
        return downloadRoot + "/compress";
    }

    /**
     * The description is always the fixed name description.xml inside compress/<id>/, unlike the
     * zip and small image, which repeat the id in the file name.
     */
    public static String getDescriptionPath(CommonResource commonResource, Context context) {
        return (new StringBuilder(String.valueOf(getCompressDir(context)))).append("/").append(commonResource.getResourceId())
                .append("/").append("description.xml").toString();
    }

    public static String getMyselfImagePath(Context context) {
        return getBgDir(context) + "/" + "myself.jpg";
    }

    public static String getStaticWallpaperPath(Context context) {
        return getBgDir(context) + "/" + "staticwallpaper.jpg";
    }

    // Paths below live next to the app's files directory.
    public static String getApplyDir(Context context) {
        // Cutting at the last slash drops the final segment, so /data/data/app/files becomes
        // /data/data/app. A files path ending in a slash would lose only that slash.
        String filesDir = context.getFilesDir().toString();
        String dataDir = filesDir.substring(0, filesDir.lastIndexOf("/"));
        return dataDir + "/" + "resourceroute" + "/" + ".apply";
    }

    public static String getBrowserDir(Context context) {
        String filesDir = context.getFilesDir().toString();
        String dataDir = filesDir.substring(0, filesDir.lastIndexOf("/"));
        return dataDir + "/" + "resourceroute" + "/" + ".broswer";
    }

    public static String getAppliedWallpaperPath(Context context) {
        String filesDir = context.getFilesDir().toString();
        String dataDir = filesDir.substring(0, filesDir.lastIndexOf("/"));
        return dataDir + "/" + "resourceroute" + "/" + ".wallpaper" + "/" + "wallpaper.jpg";
    }

    public static String getApplyShortviewDir(Context context) {
        return getApplyDir(context) + "/" + "res" + "/" + "shortview";
    }

    public static String getBrowserShortviewDir(Context context) {
        return getBrowserDir(context) + "/" + "res" + "/" + "shortview";
    }

    /**
     * A files path ending in a slash gives files/res. Otherwise the result is
     * files/preres/shortview, so the two branches name different folders.
     */
    public static String getPreResDir(Context context) {
        String filesDir = context.getFilesDir().toString();
        String path;
        if (filesDir.endsWith("/")) {
            path = filesDir + "res";
        } else {
            path = filesDir + File.separator + "preres" + "/" + "shortview";
        }
        return path;
    }

    public static String getPreShortviewDir(Context context) {
        // Returns exactly the getPreResDir path, so the drawable, values and shortview paths of
        // this family all share one base.
        return getPreResDir(context);
    }

    public static String getPreDrawableHdpiDir(Context context) {
        return getPreResDir(context) + "/" + "drawable-hdpi" + "/";
    }

    public static String getPreColorShortcutPath(Context context) {
        return getPreResDir(context) + "/" + "values" + "/" + "color_shortcut.xml";
    }

    public static String getPreDrawableDir(Context context) {
        return getPreResDir(context) + "/" + "drawable" + "/";
    }

    /**
     * Mirrors getPreResDir, with setres in place of preres in the usual case. When the files path
     * ends with a slash it gives the same files/res, so the pre and set paths coincide there.
     */
    public static String getSetResDir(Context context) {
        String filesDir = context.getFilesDir().toString();
        String path;
        if (filesDir.endsWith("/")) {
            path = filesDir + "res";
        } else {
            path = filesDir + File.separator + "setres" + "/" + "shortview";
        }
        return path;
    }

    /**
     * Same path as getSetResDir.
     */
    public static String getSetShortviewDir(Context context) {
        return getSetResDir(context);
    }

    public static String getSetDrawableHdpiDir(Context context) {
        return getSetResDir(context) + "/" + "drawable-hdpi" + "/";
    }

    public static String getSetColorShortcutPath(Context context) {
        return getSetResDir(context) + "/" + "values" + "/" + "color_shortcut.xml";
    }

    public static String getSetDrawableDir(Context context) {
        return getSetResDir(context) + "/" + "drawable" + "/";
    }

    // Uses external storage when mounted, otherwise the app's data directory.
    private static void refreshDownloadRoot(Context context) {
        // The root is recomputed on every
        // call, so each path follows storage being mounted or unmounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Mounted storage gives <external>/.screensaver/download.
            downloadRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    ".screensaver" + "/" + "download";
        } else {
            // Same parent-of-files derivation as getApplyDir, so the fallback root is <data
            // dir>/.screensaver/download.
            String filesDir = context.getFilesDir().toString();
            String dataDir = filesDir.substring(0, filesDir.lastIndexOf("/"));
            downloadRoot = dataDir + "/" + ".screensaver" + "/" + "download";
        }
    }
}
