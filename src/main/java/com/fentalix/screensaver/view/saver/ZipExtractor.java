package com.fentalix.screensaver.view.saver;

import android.content.Context;

import com.fentalix.controler.tools.entry.FileSaver;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a theme zip into a directory (entries overwrite what is there).
 */
public final class ZipExtractor {

    /**
     * Returns true when every entry of the zip was written below dir; false for a missing or
     * broken zip or a failed write.
     */
    public static boolean unzip(Context context, String zip, String dir) {
        try {
            ZipFile zipFile = new ZipFile(zip);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File target = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else if (!FileSaver.save(target.getParent(), target.getPath(),
                            zipFile.getInputStream(entry))) {
                        return false;
                    }
                }
            } finally {
                zipFile.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
