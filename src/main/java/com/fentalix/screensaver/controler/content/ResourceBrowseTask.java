/*
 * Thread that prepares a resource for preview. It unpacks the resource's zip into the browser
 * directory, optionally swaps in a background, and then either checks or clears the pre-resource
 * folder. Last, it validates the unpacked files. Success registers the browser directory with
 * BitmapCache and reports a finish event. Failure deletes the browser directory and reports an
 * error event. A leftover sc.zip next to the zip is deleted at the end.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.user.PointManager;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.weather.utils.DefineBroadcast;
import com.fentalix.screensaver.view.content.check.ResourceValidator;
import com.fentalix.screensaver.view.saver.ZipExtractor;

import java.io.File;

final class ResourceBrowseTask extends Thread
{
  private ResourceManager manager;
  private final CommonResource resource;
  private final BgResource bgResource;
  private final String path;
  private final Context context;

  ResourceBrowseTask(ResourceManager manager, CommonResource resource, BgResource bgResource, String path, Context context)
  {
    this.manager = manager;
    this.resource = resource;
    this.bgResource = bgResource;
    this.path = path;
    this.context = context;
  }

  @Override
  public final void run()
  {
    // The file name is the text after the last "/" of the zip path. Replacing it on the next line
    // leaves the folder with its trailing slash.
    String zipName = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).substring(1 + ResourcePaths.getResourceZipPath(this.resource, this.manager.context).lastIndexOf("/"), ResourcePaths.getResourceZipPath(this.resource, this.manager.context).length());
    String zipDir = ResourcePaths.getResourceZipPath(this.resource, this.manager.context).replace(zipName, "");
    String[] fileNames = new File(zipDir).list();
    String zipPath = null;
    // A null or empty listing leaves zipPath null, so the unzip is skipped. Otherwise the last .zip
    // listed is used.
    if ((fileNames != null) && (fileNames.length != 0))
    {
      int count = fileNames.length;
      for (int i = 0; i < count; i++)
      {
        String fileName = fileNames[i];
        if (!fileName.endsWith(".zip"))
          continue;
        zipPath = zipDir + fileName;
      }
    }
    boolean unzipped;
    if (zipPath != null)
    {
      unzipped = ZipExtractor.unzip(this.manager.context, zipPath, ResourcePaths.getBrowserDir(this.manager.context));
    }
    else
    {
      unzipped = false;
    }
    // The background is replaced only when its big picture decodes to a bitmap. Both replacements
    // here pass true, while ScreenSetTask passes false.
    if ((this.bgResource != null) && (DefineBroadcast.decodeBitmap(this.bgResource.getBigPicturePath(), -1, -1) != null))
      this.manager.replaceBackground(this.bgResource, true);
    // A file path, if given, is applied after the BgResource, so its replacement is the last one
    // made.
    if (this.path != null)
      this.manager.replaceBackgroundFromFile(this.path, true);
    // For a skin, the manager is given the browser shortview directory and the pre-resource
    // directory to check. For any other resource, the pre-resource directory's files are deleted.
    if (this.resource.isSkin())
      this.manager.notifyIfResourcesEmpty(ResourcePaths.getBrowserShortviewDir(this.context), ResourcePaths.getPreResDir(this.context), this.context);
    else
      PointManager.deleteFiles(this.context, ResourcePaths.getPreResDir(this.context), null);
    // Validation runs only after a successful unzip, because the && stops at a false first
    // operand.
    if ((unzipped) && (ResourceValidator.validate(this.resource, ResourcePaths.getBrowserDir(this.manager.context))))
    {
      BitmapCache.getInstance().addEntry(ResourcePaths.getBrowserDir(this.manager.context));
      ResourceManager.reportEvent(this.manager, "screen_resource_broswer_finish", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    }
    else
    {
      // On failure the browser directory is emptied, so a partial unpack is not left behind for
      // the preview.
      PointManager.deleteFiles(this.manager.context, ResourcePaths.getBrowserDir(this.manager.context), null);
      ResourceManager.reportEvent(this.manager, "screen_resource_broswer_err", this.resource.getResourceId(), this.resource.getResourceType(), this.manager.autoFlag);
    }
    File scZip = new File(zipDir + "/sc.zip");
    if (scZip.exists())
      scZip.delete();
  }
}
