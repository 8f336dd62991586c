/*
 * Runs on its own thread and turns every zip bundled among the app's top-level assets into a
 * cached resource, then hands control back to the manager. For each zip it derives an id from the
 * file name and looks in that resource's directory for a description file and a jpg preview. When
 * either is missing it unpacks the asset there through AssetExtractor. It then parses the
 * description into a resource and adds that resource to the "-6" group of the shared ScreenCache.
 * An IOException ends the loop and is reported, and loadLocalResources runs afterwards in both
 * cases.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.entry.AssetExtractor;
import com.fentalix.screensaver.view.saver.core.InstallRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class AssetResourceLoader extends Thread
{
  private ResourceManager manager;
  private final Context context;

  AssetResourceLoader(ResourceManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public final void run()
  {
    try
    {
      // InstallRecord.recordLaunch is called once per run, before any asset is listed.
      InstallRecord.recordLaunch(this.context);
      String[] assetNames = this.context.getResources().getAssets().list("");
      if (assetNames != null)
      {
        int count = assetNames.length;
        for (int i = 0; i < count; i++)
        {
          String assetName = assetNames[i];
          // Only names ending in "zip" are taken, and every other asset is skipped.
          if (!assetName.endsWith("zip"))
            continue;
          File assetFile = new File(assetName);
          CommonResource idResource = new CommonResource();
          // Example: an asset named "abc.zip" gives the id "abc".
          String id = assetFile.getName().replace(".zip", "");
          idResource.setResourceId(id);
          // The resource's directory: the zip path with "<id>.zip" removed, keeping its
          // trailing slash.
          String resourceDir = ResourcePaths.getResourceZipPath(idResource, this.manager.context).replace(id + ".zip", "");
          File descriptionFile = new File(resourceDir + "description.xml");
          File dir = new File(resourceDir);
          String[] fileNames = dir.list();
          String previewPath = null;
          if (fileNames != null)
            for (String fileName : fileNames)
            {
              // The first name containing ".jpg" becomes the preview. If no name matches,
              // previewPath stays null and that alone triggers extraction.
              if (fileName.indexOf(".jpg") == -1)
                continue;
              previewPath = resourceDir + fileName;
              break;
            }
          // unpack the bundled asset when its description or preview is missing
          if ((!descriptionFile.exists()) || (previewPath == null))
            AssetExtractor.extract(this.manager.context, resourceDir, "assets/" + assetFile.getName());
          // The directory is listed again because extraction may have added the preview. The first
          // ".jpg" name wins, and otherwise the earlier value is kept.
          String[] extractedNames = dir.list();
          if (extractedNames != null)
            for (String fileName : extractedNames)
            {
              if (fileName.indexOf(".jpg") == -1)
                continue;
              previewPath = resourceDir + fileName;
              break;
            }
          // If description.xml is still absent after extraction, FileInputStream throws and the
          // catch below ends the whole loop, so later assets are not loaded.
          InputStream input = new FileInputStream(new File(resourceDir + "description.xml"));
          CommonResource resource = MobileDataTool.parseResource(input, id);
          resource.setResourceSmallPath(previewPath);
          resource.setResourceBigPrePath(previewPath);
          resource.setIsAssets(true);
          resource.setResourceCanUse("downloaded");
          resource.setResourcePath(resourceDir + "live.zip");
          ScreenCache.getInstance(this.manager.context).addToGroup("-6", resource);
        }
      }
    }
    catch (IOException e)
    {
      ResourceManager.reportEvent(this.manager, "local_screen_err_resource_loaded", "本地文件加载失败", null, this.manager.autoFlag);
      e.printStackTrace();
    }
    // Reached after a normal finish and after an IOException, so local resources are loaded after
    // the asset pass either way.
    this.manager.loadLocalResources();
  }
}
