package com.fentalix.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.fentalix.screensaver.controler.content.BgResource;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.LauncherManager;
import com.fentalix.screensaver.controler.content.ScreenResources;

import java.util.ArrayList;

/**
 * Watches network changes for a screen (its listener runs on each change) and reads the
 * background / header choice saved in "bgs_choose_xml": a background name, or "-1" for the
 * user's own picture.
 */
public class WifiTool extends BroadcastReceiver {
    private Context context;
    private Runnable listener;

    public WifiTool(Context context) {
        this.context = context;
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public void release() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.run();
        }
    }

    /** The saved choice for the resource: the header choice for header themes, else the background. */
    private static String getChoice(Context context, CommonResource resource) {
        SharedPreferences prefs = context.getSharedPreferences("bgs_choose_xml", Context.MODE_PRIVATE);
        return prefs.getString(resource.getHeaderChange() ? "header_choose_id" : "bgs_choose_id", null);
    }

    /** The chosen background, or null when none or the user's own picture is chosen. */
    public static BgResource getChosenBackground(Context context, CommonResource resource) {
        String id = getChoice(context, resource);
        if (id == null || "-1".equals(id)) {
            return null;
        }
        ArrayList all = new ArrayList(ScreenResources.getInstance(context).getCommonResources());
        all.addAll(ScreenResources.getInstance(context).getBgResources());
        for (Object o : all) {
            if (id.equals(((BgResource) o).getName())) {
                return (BgResource) o;
            }
        }
        return null;
    }

    /** The path of the user's own picture when it is chosen, else null. */
    public static String getChosenPicturePath(Context context, CommonResource resource) {
        return "-1".equals(getChoice(context, resource))
                ? LauncherManager.getInstance(context).getCachePath() : null;
    }
}
