/*
 * Thread that applies a resource as the screensaver theme. It finds the zip in the resource's
 * folder, reports a start event and unpacks the zip to the save path. Next it may replace the
 * background from a BgResource or a picture file, and it may ask the manager to check the apply
 * folders. If the unpack succeeds and the apply directory validates, the theme is registered with
 * BitmapCache, copied into a numbered slot directory and reported as finished, and the wallpaper
 * is set when requested. Otherwise the save path is deleted and an error is reported.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.user.PointManager;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.content.check.ResourceValidator;
import com.fentalix.screensaver.view.saver.ZipExtractor;
import com.fentalix.weather.utils.DefineBroadcast;

import java.io.File;

final class ScreenSetTask extends Thread
{
  private ResourceManager manager;
  private final CommonResource resource;
  private final String savePath;
  private final BgResource bgResource;
  private final String picturePath;
  private final boolean refresh;
  private final Context context;
  private final boolean showAfter;

  ScreenSetTask(ResourceManager manager, CommonResource resource, String savePath, BgResource bgResource, String picturePath, boolean refresh, Context context, boolean showAfter)
  {
    this.manager = manager;
    this.resource = resource;
    this.savePath = savePath;
    this.bgResource = bgResource;
    this.picturePath = picturePath;
    this.refresh = refresh;
    this.context = context;
    this.showAfter = showAfter;
  }

  @Override
  public final void run()
  {
    // folder of the resource: its zip path without the file name
    String zipName = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).substring(1 + ResourcePaths.getResourceZipPath(this.resource, this.manager.context).lastIndexOf("/"), ResourcePaths.getResourceZipPath(this.resource, this.manager.context).length());
    String zipDir = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).replace(zipName, "");
    String[] fileNames = new File(zipDir).list();
    String zipPath = null;
    // list() returns null when the directory is missing, which leaves zipPath null. If several .zip
    // files are present, the last one listed is used.
    if (fileNames != null)
      for (String fileName : fileNames)
      {
        if (!fileName.endsWith(".zip"))
          continue;
        zipPath = zipDir + fileName;
      }
    boolean unzipped;
    // The start event is sent before unpacking, so it goes out even when no zip is found.
    ResourceManager.reportEvent(this.manager, "screen_set_start", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    if (zipPath != null)
    {
      unzipped = ZipExtractor.unzip(this.manager.context, zipPath, this.savePath);
    }
    else
    {
      unzipped = false;
    }
    // The BgResource is applied only if its big picture decodes. The picture file, if given, is
    // applied after it, and both calls pass false.
    if ((this.bgResource != null) && (DefineBroadcast.decodeBitmap(this.bgResource.getBigPicturePath(), -1, -1) != null))
      this.manager.replaceBackground(this.bgResource, false);
    if (this.picturePath != null)
      this.manager.replaceBackgroundFromFile(this.picturePath, false);
    // The check of the apply shortview and set-resource folders runs only when refresh was
    // requested. It runs before validation, whatever the unpack result.
    if (this.refresh)
      this.manager.notifyIfResourcesEmpty(ResourcePaths.getApplyShortviewDir(this.context), ResourcePaths.getSetResDir(this.manager.context), this.context);
    if ((unzipped) && (ResourceValidator.validate(this.resource, ResourcePaths.getApplyDir(this.manager.context))))
    {
      BitmapCache.getInstance().addEntry(this.savePath);
      // copy the unpacked theme into the numbered directory of the current slot (0 = unset = 1)
      int slot = Math.max(1, this.context.getSharedPreferences("randompath", 0).getInt("current", 0));
      // Example: with "current" 3 and a save path ".../x.apply", the copy goes to ".../x3".
      // replace acts on every ".apply" in the path.
      ScreenResources.copyDirectory(this.savePath, this.savePath.replace(".apply", slot + ""));
      ResourceManager.reportEvent(this.manager, "screen_set_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
      // setWallpaper runs on this worker thread, and only after a successful copy.
      if (this.showAfter)
        this.manager.setWallpaper(this.context);
    }
    else
    {
      // On failure, whatever was unpacked at the save path is deleted.
      PointManager.deleteFiles(this.manager.context, this.savePath, null);
      ResourceManager.reportEvent(this.manager, "screen_set_err", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    }
    // The temporary archives are removed on success and on failure. zipDir already ends in "/", and
    // File collapses the doubled separator.
    File scZip = new File(zipDir + "/sc.zip");
    if (scZip.exists())
      scZip.delete();
    File screenZip = new File(zipDir + "/screen.zip");
    if (screenZip.exists())
      screenZip.delete();
  }
}
