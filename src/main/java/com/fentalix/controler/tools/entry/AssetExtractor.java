package com.fentalix.controler.tools.entry;

import android.content.Context;

import com.fentalix.screensaver.view.saver.ZipExtractor;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a zip bundled in the app's assets (a bundled theme: description.xml, preview .jpg,
 * live.zip) into a directory.
 */
public final class AssetExtractor {

    /**
     * path is "assets/<name>.zip". The asset is copied to the cache dir, unpacked into dir and the
     * copy removed. Returns whether the whole zip was unpacked.
     */
    public static boolean extract(Context context, String dir, String path) {
        File copy = new File(context.getCacheDir(), path.substring(path.lastIndexOf('/') + 1));
        try {
            return FileSaver.save(copy.getParent(), copy.getPath(),
                    context.getAssets().open(path.substring("assets/".length())))
                    && ZipExtractor.unzip(context, copy.getPath(), dir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            copy.delete();
        }
    }
}
