package com.fentalix.controler.tools.config.path;

import android.content.Context;

/**
 * Numbered apply slots ("resourceroute/<n>", see ApplyDirNames). The shown slot is "current" in
 * the "randompath" preferences (0 = unset, taken as 1); a random switch unpacks into the other of
 * the two slots and then makes it current.
 */
public final class PathConfig {

    /** The slot index the next random switch uses: 2 while slot 1 is current, else 1. */
    public static String getCurrentIndex(Context context) {
        int current = context.getSharedPreferences("randompath", Context.MODE_PRIVATE).getInt("current", 0);
        return current == 2 ? "1" : "2";
    }
}
