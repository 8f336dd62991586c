package com.fentalix.screensaver.view.content.check;

import com.fentalix.screensaver.controler.content.CommonResource;

import java.io.File;

/**
 * Checks that an unpacked theme directory holds what the theme format asks for: bg/1.jpg always,
 * wallpaper/wallpaper.jpg when the theme has an inner wallpaper, res/shortview for a skin.
 */
public final class ResourceValidator {

    public static boolean validate(CommonResource resource, String dir) {
        if (!new File(dir, "bg/1.jpg").isFile()) {
            return false;
        }
        if (resource.getInnerWallpaper() && !new File(dir, "wallpaper/wallpaper.jpg").isFile()) {
            return false;
        }
        return !resource.isSkin() || new File(dir, "res/shortview").isDirectory();
    }
}
