package com.fentalix.controler.tools.entry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves a stream to a file, creating its directory first. The one saving logic of the app:
 * storage.FileSaver hands on to it.
 */
public final class FileSaver {

    /**
     * Writes the whole stream to path (dir is created when missing) and closes the stream.
     * Returns false when reading or writing fails.
     */
    public static boolean save(String dir, String path, InputStream input) {
        new File(dir).mkdirs();
        try {
            FileOutputStream output = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                output.close();
                input.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
