package com.fentalix.controler.tools.user;

import android.content.Context;

import java.io.File;

/**
 * Removes a resource's files from storage.
 */
public final class PointManager {

    /**
     * Deletes the files below dir whose names end with suffix. A null suffix deletes everything
     * below dir and dir itself.
     */
    public static void deleteFiles(Context context, String dir, String suffix) {
        File file = new File(dir);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(context, child.getPath(), suffix);
            }
        }
        if (suffix == null || (file.isFile() && file.getName().endsWith(suffix))) {
            file.delete();
        }
    }
}
