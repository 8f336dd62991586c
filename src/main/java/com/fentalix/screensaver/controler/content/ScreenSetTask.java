package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.user.PointManager;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.content.check.ResourceValidator;
import com.fentalix.screensaver.view.saver.ZipExtractor;
import com.fentalix.weather.utils.DefineBroadcast;

import java.io.File;

/**
 * Background thread that unpacks a resource's zip into savePath, applies any chosen background,
 * then keeps the result or deletes it depending on validation.
 */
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

  ScreenSetTask(ResourceManager paramResourceManager, CommonResource paramCommonResource, String paramString1, BgResource paramBgResource, String paramString2, boolean paramBoolean1, Context paramContext, boolean paramBoolean2)
  {
    this.manager = paramResourceManager;
    this.resource = paramCommonResource;
    this.savePath = paramString1;
    this.bgResource = paramBgResource;
    this.picturePath = paramString2;
    this.refresh = paramBoolean1;
    this.context = paramContext;
    this.showAfter = paramBoolean2;
  }

  @Override
  public final void run()
  {
    // folder of the resource: its zip path without the file name
    String str1 = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).substring(1 + ResourcePaths.getResourceZipPath(this.resource, this.manager.context).lastIndexOf("/"), ResourcePaths.getResourceZipPath(this.resource, this.manager.context).length());
    // Removing the file name leaves the directory with its trailing slash, e.g. "a/b/x.zip"
    // becomes "a/b/".
    String str2 = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).replace(str1, "");
    String[] arrayOfString = new File(str2).list();
    String str3 = null;
    // list() returns null when the directory is missing, which leaves str3 null. If several .zip
    // files are present, the last one listed is used.
    if (arrayOfString != null)
      for (String str4 : arrayOfString)
      {
        if (!str4.endsWith(".zip"))
          continue;
        str3 = str2 + str4;
      }
    boolean i;
    ResourceManager.reportEvent(this.manager, "screen_set_start", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    if (str3 != null)
    {
      Context localContext = this.manager.context;
      String str5 = this.savePath;
      new StringBuilder(String.valueOf(this.savePath)).append("/").append(this.resource.getResourceId());
      boolean t = ZipExtractor.unzip(localContext, str3, str5);
      i = t;
    }
    else
    {
      i = false;
    }
    // The background is applied only when its big picture decodes to a bitmap.
    if ((this.bgResource != null) && (DefineBroadcast.decodeBitmap(this.bgResource.getBigPicturePath(), -1, -1) != null))
      this.manager.replaceBackground(this.bgResource, false);
    if (this.picturePath != null)
      this.manager.replaceBackgroundFromFile(this.picturePath, false);
    if (this.refresh)
      this.manager.notifyIfResourcesEmpty(ResourcePaths.getApplyShortviewDir(this.context), ResourcePaths.getSetResDir(this.manager.context), this.context);
    // Success needs both a completed unzip and validation. Validation checks the apply directory,
    // not savePath.
    if ((i) && (ResourceValidator.validate(this.resource, ResourcePaths.getApplyDir(this.manager.context))))
    {
      BitmapCache.getInstance().addEntry(this.savePath);
      // copy the unpacked theme into the numbered directory of the current slot (0 = unset = 1)
      int slot = Math.max(1, this.context.getSharedPreferences("randompath", 0).getInt("current", 0));
      ScreenResources.copyDirectory(this.savePath, this.savePath.replace(".apply", slot + ""));
      ResourceManager.reportEvent(this.manager, "screen_set_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
      if (this.showAfter)
        this.manager.setWallpaper(this.context);
    }
    else
    {
      // On failure savePath is deleted so no half-unpacked files remain.
      PointManager.deleteFiles(this.manager.context, this.savePath, null);
      ResourceManager.reportEvent(this.manager, "screen_set_err", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    }
    // The temporary archives are removed on success and on failure. str2 already ends in "/", and
    // File collapses the doubled separator.
    File localFile1 = new File(str2 + "/sc.zip");
    if (localFile1.exists())
      localFile1.delete();
    File localFile2 = new File(str2 + "/screen.zip");
    if (localFile2.exists())
      localFile2.delete();
  }
}
