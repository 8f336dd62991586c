package com.fentalix.controler.tools;

import android.os.SystemClock;

/**
 * Click guard: reports locked for 500 ms after an accepted click, so a quick second tap does not
 * start the same action twice.
 */
public class AudioTool {
    private static long lastClick = -1000;

    public static boolean isLocked() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < 500) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
