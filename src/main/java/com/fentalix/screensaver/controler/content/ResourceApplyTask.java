/*
 * Thread that unpacks a resource's zip into a target path. If the result validates, it makes that
 * path the current cache path and stores the current slot index in the "randompath" preferences.
 * The zip is found by listing the folder of the resource's zip path. A missing zip, a failed unzip
 * or a failed validation makes the cache path fall back to the apply directory. A leftover sc.zip
 * in that folder is deleted at the end either way.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.config.path.PathConfig;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.content.check.ResourceValidator;
import com.fentalix.screensaver.view.saver.ZipExtractor;

import java.io.File;

final class ResourceApplyTask extends Thread
{
  private final CommonResource resource;
  private final Context context;
  private final String path;

  ResourceApplyTask(CommonResource resource, Context context, String path)
  {
    this.resource = resource;
    this.context = context;
    this.path = path;
  }

  @Override
  public final void run()
  {
    boolean unzipped;
    // Example: a zip path "/a/b/c.zip" gives the name "c.zip", and the next line then gives the
    // folder "/a/b/".
    String zipName = ResourcePaths.getResourceZipPath(this.resource, this.context).substring(1 + ResourcePaths.getResourceZipPath(this.resource, this.context).lastIndexOf("/"), ResourcePaths.getResourceZipPath(this.resource, this.context).length());
    String zipDir = ResourcePaths.getResourceZipPath(this.resource, this.context).replace(zipName, "");
    String[] fileNames = new File(zipDir).list();
    String zipPath = null;
    if (fileNames != null)
      for (String fileName : fileNames)
      {
        if (!fileName.endsWith(".zip"))
          continue;
        // The loop has no break, so the last .zip in the listing is used.
        zipPath = zipDir + fileName;
      }
    if (zipPath != null)
    {
      unzipped = ZipExtractor.unzip(this.context, zipPath, this.path);
    }
    else
    {
      unzipped = false;
    }
    // Validation runs only after a successful unzip, because the && stops at a false first
    // operand.
    if ((unzipped) && (ResourceValidator.validate(this.resource, this.path)))
    {
      BitmapCache.getInstance().addEntry(this.path);
      UpdateConfig.cachePath = this.path;
      // The current index from PathConfig must parse as an int, or parseInt throws and the thread
      // ends before sc.zip is removed.
      int index = Integer.parseInt(PathConfig.getCurrentIndex(this.context));
      this.context.getSharedPreferences("randompath", 0).edit().putInt("current", index).commit();
    }
    else
    {
      UpdateConfig.cachePath = ResourcePaths.getApplyDir(this.context);
    }
    File scZip = new File(zipDir + "/sc.zip");
    if (scZip.exists())
      scZip.delete();
  }
}
