/*
 * Writes debug messages tagged with the caller's simple class name; a null caller throws
 * NullPointerException.
 */
package com.fentalix.controler.tools.log;

import android.util.Log;

/**
 * 调试日志：以调用者的类名为标签写入 logcat。
 */
public final class Logger {

    private Logger() {
    }

    public static void log(Object caller, String message) {
        Log.d(caller.getClass().getSimpleName(), message);
    }
}
