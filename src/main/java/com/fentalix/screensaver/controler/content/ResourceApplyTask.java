package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.config.path.PathConfig;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.content.check.ResourceValidator;
import com.fentalix.screensaver.view.saver.ZipExtractor;

import java.io.File;

/**
 * Background thread that unpacks a resource into path. On success it records path as cachePath and
 * stores the current index; otherwise cachePath falls back to the apply directory.
 */
final class ResourceApplyTask extends Thread
{
  private final CommonResource resource;
  private final Context context;
  private final String path;

  ResourceApplyTask(CommonResource paramCommonResource, Context paramContext, String paramString)
  {
    this.resource = paramCommonResource;
    this.context = paramContext;
    this.path = paramString;
  }

  @Override
  public final void run()
  {
    boolean i;
    String str1 = ResourcePaths.getResourceZipPath(this.resource, this.context).substring(1 + ResourcePaths.getResourceZipPath(this.resource, this.context).lastIndexOf("/"), ResourcePaths.getResourceZipPath(this.resource, this.context).length());
    // Directory of the zip with its trailing slash kept.
    String str2 = ResourcePaths.getResourceZipPath(this.resource, this.context).replace(str1, "");
    String[] arrayOfString = new File(str2).list();
    String str3 = null;
    // If several .zip files are present, the last one listed is used.
    if (arrayOfString != null)
      for (String str4 : arrayOfString)
      {
        if (!str4.endsWith(".zip"))
          continue;
        str3 = str2 + str4;
      }
    if (str3 != null)
    {
      Context localContext = this.context;
      String str5 = this.path;
      new StringBuilder(String.valueOf(this.path)).append("/").append(this.resource.getResourceId());
      boolean t = ZipExtractor.unzip(localContext, str3, str5);
      i = t;
    }
    else
    {
      i = false;
    }
    // Validation runs against the same path that was unpacked to.
    if ((i) && (ResourceValidator.validate(this.resource, this.path)))
    {
      BitmapCache.getInstance().addEntry(this.path);
      UpdateConfig.cachePath = this.path;
      Context localContext = this.context;
      // parseInt throws NumberFormatException on a non-numeric index. That ends the thread before
      // sc.zip is removed.
      int k = Integer.parseInt(PathConfig.getCurrentIndex(this.context));
      localContext.getSharedPreferences("randompath", 0).edit().putInt("current", k).commit();
    }
    else
    {
      UpdateConfig.cachePath = ResourcePaths.getApplyDir(this.context);
    }
    File localFile = new File(str2 + "/sc.zip");
    if (localFile.exists())
      localFile.delete();
  }
}
