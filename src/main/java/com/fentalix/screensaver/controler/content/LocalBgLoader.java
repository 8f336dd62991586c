/*
 * Thread that rebuilds background resources from jpg files already in the background directory.
 * Each jpg name, minus its extension, becomes a BgResource whose picture paths come from
 * ResourcePaths. It is marked downloaded and posted to the ScreenCache only when a file of the
 * same name exists in the bg directory. After the scan a "loaded" event is reported, but an
 * exception prints its trace and skips that report.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

final class LocalBgLoader extends Thread
{
  private ResourceManager manager;

  LocalBgLoader(ResourceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void run()
  {
    try
    {
      String[] fileNames = new File(ResourcePaths.getBackgroundDir(this.manager.context)).list();
      if (fileNames != null)
      {
        int count = fileNames.length;
        for (int i = 0; i < count; i++)
        {
          String fileName = fileNames[i];
          if (!fileName.endsWith("jpg"))
            continue;
          BgResource bgResource = new BgResource();
          bgResource.setName(fileName.replace(".jpg", ""));
          bgResource.setBigPicturePath(ResourcePaths.getBgImagePath(bgResource, this.manager.context));
          bgResource.setSmallPicturePath(ResourcePaths.getBackgroundImagePath(bgResource, this.manager.context));
          // The existence check uses the bg directory, not the background directory that was
          // listed, so a jpg without a counterpart there is skipped.
          if (!new File(ResourcePaths.getBgDir(this.manager.context) + "/" + fileName).exists())
            continue;
          bgResource.setDownloadStatus("downloaded");
          ScreenCache.getInstance(this.manager.context).postBgResourceDone(bgResource);
        }
      }
      ResourceManager.reportEvent(this.manager, "screensaver_local_bg_loaded", null, "-7", this.manager.autoFlag);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
