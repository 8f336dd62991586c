package com.fentalix.screensaver.controler.content;

import java.io.File;

/**
 * Scans the background directory for jpg files and posts each existing one to the cache as
 * downloaded.
 */
final class LocalBgLoader extends Thread
{
  private ResourceManager manager;

  LocalBgLoader(ResourceManager paramResourceManager)
  {
    this.manager = paramResourceManager;
  }

  @Override
  public final void run()
  {
    try
    {
      String[] arrayOfString1 = new File(ResourcePaths.getBackgroundDir(this.manager.context)).list();
      if (arrayOfString1 != null)
      {
        int i = arrayOfString1.length;
        for (int j = 0; j < i; j++)
        {
          String str1 = arrayOfString1[j];
          // The suffix test has no dot, but the name drops ".jpg", so "sea.jpg" gives the name
          // "sea".
          if (!str1.endsWith("jpg"))
            continue;
          BgResource localBgResource = new BgResource();
          localBgResource.setName(str1.replace(".jpg", ""));
          localBgResource.setBigPicturePath(ResourcePaths.getBgImagePath(localBgResource, this.manager.context));
          localBgResource.setSmallPicturePath(ResourcePaths.getBackgroundImagePath(localBgResource, this.manager.context));
          // Existence is checked in getBgDir, not in the getBackgroundDir that was listed.
          if (!new File(ResourcePaths.getBgDir(this.manager.context) + "/" + str1).exists())
            continue;
          localBgResource.setDownloadStatus("downloaded");
          ScreenCache.getInstance(this.manager.context).postBgResourceDone(localBgResource);
        }
      }
      // Reported only when the scan finished without an exception. "-7" is the same type tag
      // BgResourceAddTask uses.
      ResourceManager.reportEvent(this.manager, "screensaver_local_bg_loaded", null, "-7", this.manager.autoFlag);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
