package com.fentalix.controler.tools.download;

/**
 * One download handed to DownloadManager: where from, where to, and what the caller hangs on it.
 */
public class DownloadRequest {
    /** A label telling what kind of download this is. */
    public String tag;
    /** The item being downloaded (a resource, background or wallpaper, or a list's code). */
    public Object data;
    /** The caller's listener, handed back to the callback untouched. */
    public Object listener;
    public String url;
    /** Where the body is saved; null hands the body to the callback as a stream. */
    public String savePath;
    /** After saving, the callback's stream reads the saved file. */
    public boolean saveToFile;
    /** Whether HTTP caches may answer. */
    public boolean cacheable;
    /** Higher runs first; equal priorities run in order. */
    public int priority;
    /** The caller's mode, carried along. */
    public int mode;
    /** Asks the callback to show the progress as a notification. */
    public boolean notifyEnabled;
}
