package com.fentalix.screensaver.controler.content;

import android.content.Context;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.entry.AssetExtractor;
import com.fentalix.screensaver.view.saver.core.InstallRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Thread that registers every zip bundled in assets as a downloaded resource in group "-6",
 * extracting it first when needed. It then loads the local resources.
 */
final class AssetResourceLoader extends Thread
{
  private ResourceManager manager;
  private final Context context;

  AssetResourceLoader(ResourceManager paramResourceManager, Context paramContext)
  {
    this.manager = paramResourceManager;
    this.context = paramContext;
  }

  @Override
  public final void run()
  {
    try
    {
      InstallRecord.recordLaunch(this.context);
      // An empty path lists the top level of the assets folder.
      String[] arrayOfString1 = this.context.getResources().getAssets().list("");
      if (arrayOfString1 != null)
      {
        int i = arrayOfString1.length;
        for (int j = 0; j < i; j++)
        {
          String str1 = arrayOfString1[j];
          if (!str1.endsWith("zip"))
            continue;
          File localFile1 = new File(str1);
          CommonResource localCommonResource1 = new CommonResource();
          String str2 = localFile1.getName().replace(".zip", "");
          localCommonResource1.setResourceId(str2);
          // str3 is the resource's directory: the zip path with "<id>.zip" removed, keeping its
          // trailing slash.
          String str3 = ResourcePaths.getResourceZipPath(localCommonResource1, this.manager.context).replace(str2 + ".zip", "");
          File localFile2 = new File(str3 + "description.xml");
          File localFile3 = new File(str3);
          String[] arrayOfString2 = localFile3.list();
          String str4 = null;
          // The first entry whose name contains ".jpg" becomes the preview.
          if (arrayOfString2 != null)
            for (String str8 : arrayOfString2)
            {
              if (str8.indexOf(".jpg") == -1)
                continue;
              str4 = str3 + str8;
              break;
            }
          // unpack the bundled asset when its description or preview is missing
          if ((!localFile2.exists()) || (str4 == null))
            AssetExtractor.extract(this.manager.context, str3, "assets/" + localFile1.getName());
          // The directory is listed again because extraction may have just created the preview.
          String[] arrayOfString3 = localFile3.list();
          if (arrayOfString3 != null)
            for (String str6 : arrayOfString3)
            {
              if (str6.indexOf(".jpg") == -1)
                continue;
              str4 = str3 + str6;
              break;
            }
          // If description.xml is still absent this throws FileNotFoundException. That is an
          // IOException, so the remaining assets are skipped.
          InputStream localInputStream = new FileInputStream(new File(str3 + "description.xml"));
          CommonResource localCommonResource2 = MobileDataTool.parseResource(localInputStream, str2);
          localCommonResource2.setResourceSmallPath(str4);
          localCommonResource2.setResourceBigPrePath(str4);
          localCommonResource2.setIsAssets(true);
          localCommonResource2.setResourceCanUse("downloaded");
          localCommonResource2.setResourcePath(str3 + "live.zip");
          ScreenCache.getInstance(this.manager.context).addToGroup("-6", localCommonResource2);
        }
      }
    }
    catch (IOException localIOException)
    {
      // The failure is reported and execution falls through to the local load below.
      ResourceManager.reportEvent(this.manager, "local_screen_err_resource_loaded", "本地文件加载失败", null, this.manager.autoFlag);
      localIOException.printStackTrace();
    }
    // Runs whether or not the asset scan failed. Only IOException is caught, so any other
    // exception ends the thread before this call.
    this.manager.loadLocalResources();
  }
}
