package com.fentalix.da.wrapper;

import android.content.Context;

/**
 * Stand-in for the location part of the outside SDK wrapper. There is no location service here,
 * so the location it gives names no city (getCity() is null).
 */
public class LocationWrapper {

    public LocationWrapper(Context context) {
    }

    public Location getLocation() {
        return new Location();
    }

    /** The located place; this stand-in never has a fix. */
    public static class Location {
        public String getCity() {
            return null;
        }
    }
}
