/*
 * A single shared instance keeps counts in memory: collect adds one under the key "event_value",
 * and flush adds each pending count to the stored int of the same key in one commit, then empties
 * the map. Counts not yet flushed live only in this object.
 */
package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts usage events (event code plus value, e.g. an entry or ad id) and adds the counts to the
 * stored totals in "data_collect" on flush.
 */
public class DataCollect {
    private static DataCollect instance;
    private final SharedPreferences prefs;
    private final Map<String, Integer> pending = new HashMap<String, Integer>();

    private DataCollect(Context context) {
        prefs = context.getSharedPreferences("data_collect", Context.MODE_PRIVATE);
    }

    public static synchronized DataCollect getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, not the caller's.
            instance = new DataCollect(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void collect(String event, String value) {
        // For example, collect("open", "7") twice leaves "open_7" at 2.
        String key = event + "_" + value;
        Integer count = pending.get(key);
        pending.put(key, count == null ? 1 : count + 1);
    }

    public synchronized void flush() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Integer> e : pending.entrySet()) {
            // A stored 5 plus a pending 2 is written as 7; a key not stored yet starts from 0.
            editor.putInt(e.getKey(), prefs.getInt(e.getKey(), 0) + e.getValue());
        }
        editor.commit();
        pending.clear();
    }
}
