/*
 * Marks a downloaded resource as undownloaded again and drops it from the cached group "-2".
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import java.util.ArrayList;

final class ClearDownloadedRunnable implements Runnable {

    private ScreenCache owner;
    private final CommonResource resource;
    private final Context context;

    ClearDownloadedRunnable( ScreenCache screenCache, CommonResource resource, Context context ){
        owner = screenCache;
        this.resource = resource;
        this.context = context;
    }

    @Override
    public void run(){

        // A null resource makes this a no-op.
        if( resource != null ){
            final ArrayList categoryList = owner.getGroup("-2");
            // Walks backwards so that removing an entry does not shift indexes still to be
            // visited: with 3 entries, removing index 2 leaves 1 and 0 untouched.
            for( int i = categoryList.size() - 1; i >= 0; i-- ){
                // Every entry with the same id is reset and removed, not just the first; the reset
                // state and small picture path stay on the object for any other holder of it.
                if( ((CommonResource) categoryList.get(i)).getResourceId().equals(
                        resource.getResourceId()) ){
                    ((CommonResource) categoryList.get(i)).setResourceCanUse("undownloaded");
                    ((CommonResource) categoryList.get(i)).setSmallPicture(
                            ResourcePaths.getSmallPicturePath(resource, context));
                    categoryList.remove(i);
                }
            }

        }

    }
}
