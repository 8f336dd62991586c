package com.fentalix.controler.tools.env.path;

import android.content.Context;

import com.fentalix.controler.tools.config.path.PathConfig;

/**
 * Name of the apply directory a random switch unpacks into: ".apply" is replaced by the slot
 * number that PathConfig gives.
 */
public final class ApplyDirNames {

    public static String getApplyDirName(Context context) {
        return PathConfig.getCurrentIndex(context);
    }
}
