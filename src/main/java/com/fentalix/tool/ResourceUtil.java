package com.fentalix.tool;

import android.content.Context;

/**
 * Looks resources up by type and name at run time, so screens name their layouts, views, strings
 * and pictures as text. An unknown name gives 0.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    private static int find(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return find(context, "id", name);
    }

    public static int getLayoutId(Context context, String name) {
        return find(context, "layout", name);
    }

    public static int getViewId(Context context, String name) {
        return find(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return find(context, "string", name);
    }

    public static int getColorId(Context context, String name) {
        return find(context, "color", name);
    }

    public static int getDrawableId(Context context, String name) {
        return find(context, "drawable", name);
    }

    public static int getAnimId(Context context, String name) {
        return find(context, "anim", name);
    }

    public static int getXmlId(Context context, String name) {
        return find(context, "xml", name);
    }
}
