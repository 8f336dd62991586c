package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.user.PointManager;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.weather.utils.DefineBroadcast;
import com.fentalix.screensaver.view.content.check.ResourceValidator;
import com.fentalix.screensaver.view.saver.ZipExtractor;

import java.io.File;

/**
 * Background thread that unpacks a resource into the browser directory for preview and applies any
 * background with flag true. It keeps or deletes the result depending on validation.
 */
final class ResourceBrowseTask extends Thread
{
  private ResourceManager manager;
  private final CommonResource resource;
  private final BgResource bgResource;
  private final String path;
  private final Context context;

  ResourceBrowseTask(ResourceManager paramResourceManager, CommonResource paramCommonResource, BgResource paramBgResource, String paramString, Context paramContext)
  {
    this.manager = paramResourceManager;
    this.resource = paramCommonResource;
    this.bgResource = paramBgResource;
    this.path = paramString;
    this.context = paramContext;
  }

  @Override
  public final void run()
  {
    String str1 = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).substring(1 + ResourcePaths.getResourceZipPath(this.resource, this.manager.context).lastIndexOf("/"), ResourcePaths.getResourceZipPath(this.resource, this.manager.context).length());
    // Directory of the zip with its trailing slash kept.
    String str2 = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).replace(str1, "");
    String[] arrayOfString = new File(str2).list();
    String str3 = null;
    // A null or empty listing leaves str3 null, so the unzip is skipped. Otherwise the last .zip
    // listed is used.
    if ((arrayOfString != null) && (arrayOfString.length != 0))
    {
      int i = arrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        String str4 = arrayOfString[j];
        if (!str4.endsWith(".zip"))
          continue;
        str3 = str2 + str4;
      }
    }
    boolean i;
    if (str3 != null)
    {
      Context localContext = this.manager.context;
      String str5 = ResourcePaths.getBrowserDir(this.manager.context);
      new StringBuilder(String.valueOf(ResourcePaths.getBrowserDir(this.manager.context))).append("/").append(this.resource.getResourceId());
      boolean t = ZipExtractor.unzip(localContext, str3, str5);
      i = t;
    }
    else
    {
      i = false;
    }
    // The background is applied only when its big picture decodes.
    if ((this.bgResource != null) && (DefineBroadcast.decodeBitmap(this.bgResource.getBigPicturePath(), -1, -1) != null))
      this.manager.replaceBackground(this.bgResource, true);
    if (this.path != null)
      this.manager.replaceBackgroundFromFile(this.path, true);
    // Skins refresh the preview directories; for other resources the preview resource root is
    // deleted instead.
    if (this.resource.isSkin())
      this.manager.notifyIfResourcesEmpty(ResourcePaths.getBrowserShortviewDir(this.context), ResourcePaths.getPreResDir(this.context), this.context);
    else
      PointManager.deleteFiles(this.context, ResourcePaths.getPreResDir(this.context), null);
    // Validation runs against the same directory that was unpacked to.
    if ((i) && (ResourceValidator.validate(this.resource, ResourcePaths.getBrowserDir(this.manager.context))))
    {
      BitmapCache.getInstance().addEntry(ResourcePaths.getBrowserDir(this.manager.context));
      ResourceManager.reportEvent(this.manager, "screen_resource_broswer_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    }
    else
    {
      // The failed preview directory is removed.
      PointManager.deleteFiles(this.manager.context, ResourcePaths.getBrowserDir(this.manager.context), null);
      ResourceManager.reportEvent(this.manager, "screen_resource_broswer_err", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    }
    // Only sc.zip is removed here.
    File localFile = new File(str2 + "/sc.zip");
    if (localFile.exists())
      localFile.delete();
  }
}
