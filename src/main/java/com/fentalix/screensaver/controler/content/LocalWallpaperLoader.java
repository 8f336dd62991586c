package com.fentalix.screensaver.controler.content;

import java.io.File;

/**
 * Scans the wallpaper directory for jpg files and posts each one to the cache as downloaded.
 */
final class LocalWallpaperLoader extends Thread
{
  private ResourceManager manager;

  LocalWallpaperLoader(ResourceManager paramResourceManager)
  {
    this.manager = paramResourceManager;
  }

  @Override
  public final void run()
  {
    try
    {
      String[] arrayOfString1 = new File(ResourcePaths.getWallpaperDir(this.manager.context)).list();
      if (arrayOfString1 != null)
      {
        int i = arrayOfString1.length;
        for (int j = 0; j < i; j++)
        {
          String str1 = arrayOfString1[j];
          if (!str1.endsWith("jpg"))
            continue;
          Wallpaper localWallpaper = new Wallpaper();
          localWallpaper.setId(str1.replace(".jpg", ""));
          localWallpaper.setDescription(ResourcePaths.getWallpaperImagePath(localWallpaper, this.manager.context));
          localWallpaper.setPath(ResourcePaths.getWallpaperPrePath(localWallpaper, this.manager.context));
          // Existence is checked in the same directory that was listed, so this skips only files
          // removed since the listing.
          if (!new File(ResourcePaths.getWallpaperDir(this.manager.context) + "/" + str1).exists())
            continue;
          localWallpaper.setDownloadStatus("downloaded");
          ScreenCache.getInstance(this.manager.context).postWallpaper(localWallpaper);
        }
      }
      // Reported only when no exception occurred. "-10" is the same type tag DownloadOverTask
      // uses.
      ResourceManager.reportEvent(this.manager, "screensaver_local_wallpaper_loaded", null, "-10", this.manager.autoFlag);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
