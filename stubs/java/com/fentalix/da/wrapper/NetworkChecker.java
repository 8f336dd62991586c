package com.fentalix.da.wrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the SDK wrapper's network checker, reading Android's ConnectivityManager.
 * Network types: 0 none, 1 wifi, 2 mobile.
 */
public class NetworkChecker {

    public static int getNetworkType(Context context) {
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return 0;
        }
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }
}
