/*
 * Thread that rebuilds wallpapers from jpg files in the wallpaper directory. Each jpg name without
 * its extension becomes a wallpaper id. The image path goes into the description field and the
 * preview path into the path field. The wallpaper is then marked downloaded and posted to the
 * ScreenCache on the main thread. After the scan the "loaded" event is reported, but an exception
 * prints its trace and skips that report.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalWallpaperLoader extends Thread
{
  private ResourceManager manager;

  LocalWallpaperLoader(ResourceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    try
    {
      String[] fileNames = new File(ResourcePaths.getWallpaperDir(this.manager.context)).list();
      if (fileNames != null)
      {
        int count = fileNames.length;
        for (int i = 0; i < count; i++)
        {
          String fileName = fileNames[i];
          if (!fileName.endsWith("jpg"))
            continue;
          Wallpaper wallpaper = new Wallpaper();
          wallpaper.setId(fileName.replace(".jpg", ""));
          wallpaper.setDescription(ResourcePaths.getWallpaperImagePath(wallpaper, this.manager.context));
          wallpaper.setPath(ResourcePaths.getWallpaperPrePath(wallpaper, this.manager.context));
          if (!new File(ResourcePaths.getWallpaperDir(this.manager.context) + "/" + fileName).exists())
            continue;
          wallpaper.setDownloadStatus("downloaded");
          ScreenCache.getInstance(this.manager.context).postWallpaper(wallpaper);
        }
      }
      ResourceManager.reportEvent(this.manager, "screensaver_local_wallpaper_loaded", null, "-10", this.manager.autoFlag);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
