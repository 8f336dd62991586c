package com.fentalix.controler.tools.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's interest groups (keywords of applied themes) with their summed weights in the
 * "user_groups" preferences.
 */
public final class UserManager {
    private static UserManager instance;
    private final SharedPreferences groups;

    private UserManager(Context context) {
        groups = context.getApplicationContext().getSharedPreferences("user_groups", Context.MODE_PRIVATE);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    /** Adds the group's weight to what is stored under its name. */
    public void addGroups(Group group) {
        groups.edit().putInt(group.name, groups.getInt(group.name, 0) + group.weight).commit();
    }
}
