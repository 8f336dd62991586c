/*
 * Appends the given background resource to the owning ScreenCache's selectedBgs list and then
 * passes the same resource to addBgResource, in that order, each time it runs.
 */
package com.fentalix.screensaver.controler.content;

final class AddDownloadingRunnable implements Runnable {

    private ScreenCache owner;

    private final BgResource resource;

    AddDownloadingRunnable( ScreenCache screenCache, BgResource resource ){
        this.owner = screenCache;
        this.resource = resource;
    }

    @Override
    public void run(){

        owner.selectedBgs.add(resource);

        owner.addBgResource(resource);

    }
}
