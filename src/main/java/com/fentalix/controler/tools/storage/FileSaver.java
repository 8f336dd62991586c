package com.fentalix.controler.tools.storage;

import java.io.InputStream;

/**
 * Saves a stream as a named file in a folder, through entry.FileSaver's logic.
 */
public class FileSaver {

    public boolean save(String dir, String name, InputStream input) {
        return com.fentalix.controler.tools.entry.FileSaver.save(dir, dir + "/" + name, input);
    }
}
