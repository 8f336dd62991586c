package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a like for the resource to the server.
 */
final class LikeCountTask
  implements Runnable
{
  private final Activity activity;
  private final CommonResource resource;

  LikeCountTask(ScreenSaverManager paramScreenSaverManager, Activity paramActivity, CommonResource paramCommonResource)
  {
    this.activity = paramActivity;
    this.resource = paramCommonResource;
  }

  @Override
  public final void run()
  {
    boolean bool = false;
    try
    {
      // "phone" is Context.TELEPHONY_SERVICE. getDeviceId needs READ_PHONE_STATE; without it the
      // SecurityException is caught below and the like is not counted.
      TelephonyManager localTelephonyManager = (TelephonyManager)this.activity.getWindow().getContext().getSystemService("phone");
      String str2 = this.resource.getResourceId();
      String str3 = "&imei=" + localTelephonyManager.getDeviceId();
      String str4 = UpdateConfig.server("http://203.0.113.10") + "/likeCountLock.html?id=" + str2 + str3;
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(str4).openConnection();
      localHttpURLConnection.setRequestMethod("GET");
      // Only the read timeout is set; connecting uses the default timeout.
      localHttpURLConnection.setReadTimeout(5000);
      int k = localHttpURLConnection.getResponseCode();
      localHttpURLConnection.disconnect();
      if (k == 200)
        bool = true;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      bool = false;
    }
    // count the like locally only once the server accepted it
    if (bool)
      this.resource.setLike(1 + this.resource.getLike());
  }
}
