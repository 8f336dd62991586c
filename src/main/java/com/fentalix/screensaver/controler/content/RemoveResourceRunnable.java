/*
 * Removes a background resource from the cached selection and marks the matching entry in the full
 * resource list as undownloaded again.
 */
package com.fentalix.screensaver.controler.content;

final class RemoveResourceRunnable implements Runnable {

    private ScreenCache owner;

    private final BgResource resource;

    RemoveResourceRunnable( ScreenCache screenCache, BgResource resource ){
        this.owner = screenCache;
        this.resource = resource;

    }

    @Override
    public void run(){
        // 缓存集合中移除
        owner.selectedBgs.remove(resource);

        // 重置在资源列表中的下载状态
        int size = owner.bgResources.size();
        // Entries are matched by name, not by equals, and the loop stops at the first match, so
        // any later entry with the same name keeps its status.
        for( int i = 0; i < size; i++ ){
            if( resource.getName().equals(((BgResource) owner.bgResources.get(i)).getName()) ){
                ((BgResource) owner.bgResources.get(i)).setDownloadStatus("undownloaded");
                break;
            }

        }
    }
}
