package com.fentalix.screensaver.xinxin6;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
