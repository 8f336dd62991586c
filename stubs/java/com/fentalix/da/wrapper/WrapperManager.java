package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * Stand-in for the outside SDK wrapper's manager. The stand-ins hold nothing, so release() has
 * nothing to free.
 */
public final class WrapperManager {

    private static WrapperManager instance;

    private WrapperManager() {
    }

    public static synchronized WrapperManager getInstance(Context context) {
        if (instance == null) {
            instance = new WrapperManager();
        }
        return instance;
    }

    public void release() {
    }
}
