/*
 * Adds a Wallpaper to the owning ScreenCache's lockWallpapers list only when it is not already
 * there.
 */
package com.fentalix.screensaver.controler.content;

final class AddResourceRunnable implements Runnable {

    private ScreenCache owner;

    private final Wallpaper resource;

    AddResourceRunnable( ScreenCache screenCache, Wallpaper resource ){
        this.owner = screenCache;
        this.resource = resource;

    }

    @Override
    public void run(){
        // lastIndexOf matches through Wallpaper.equals, so the check is by id: running this twice
        // with one wallpaper adds it once.
        if( -1 == owner.lockWallpapers.lastIndexOf(resource) ){
            owner.lockWallpapers.add(resource);
        }
    }
}
