package com.android.luahc;

import android.content.Context;

/**
 * Stand-in for the Luahc start-up library (not served by any registry): init only records the
 * application context it was given.
 */
public final class Luahc {

    private static Context context;

    private Luahc() {
    }

    public static synchronized void init(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
