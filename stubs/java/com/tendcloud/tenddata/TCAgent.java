package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the analytics service's agent (not served by any registry): it only counts the
 * screens that are open; nothing is sent anywhere.
 */
public final class TCAgent {

    private static int resumed;

    private TCAgent() {
    }

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        resumed--;
    }
}
