package com.fentalix.screensaver.view.content.cache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * File cache over one unpacked theme directory (the apply, slot or browser dir): a url is a path
 * relative to that root, e.g. "bg/1.jpg".
 */
public class SuperFileCache {
    private final String root;

    public SuperFileCache(String root) {
        this.root = root;
    }

    public File getFile(String url, String id) {
        return new File(root, url);
    }

    /** The file's stream, or null when it is missing. */
    public InputStream getStream(String url, String id) {
        try {
            return new FileInputStream(getFile(url, id));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** As getStream, read through a buffer of the given size. */
    public InputStream getStreamWithSize(String url, int size, String id) {
        InputStream input = getStream(url, id);
        return input == null ? null : new BufferedInputStream(input, size);
    }
}
