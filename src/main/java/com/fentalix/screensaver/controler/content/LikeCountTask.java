/*
 * Runnable that sends a like for a resource to the server and, on an HTTP 200 reply, adds one to
 * the resource's local like count. The request carries the resource id and the device id as query
 * parameters. Any exception leaves the count unchanged.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.URL;

final class LikeCountTask
  implements Runnable
{
  private final Activity activity;
  private final CommonResource resource;

  LikeCountTask(ScreenSaverManager manager, Activity activity, CommonResource resource)
  {
    this.activity = activity;
    this.resource = resource;
  }

  @Override
  public final void run()
  {
    boolean accepted = false;
    try
    {
      // getDeviceId needs READ_PHONE_STATE; without it the
      // SecurityException is caught below and the like is not counted.
      TelephonyManager telephonyManager = (TelephonyManager)this.activity.getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
      String id = this.resource.getResourceId();
      String imeiQuery = "&imei=" + telephonyManager.getDeviceId();
      // The URL is the configured server base, followed by the like path, the resource id and the
      // device id query.
      String url = UpdateConfig.server("http://203.0.113.10") + "/likeCountLock.html?id=" + id + imeiQuery;
      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setRequestMethod("GET");
      // Only the read timeout is set. The response code is read before the connection is closed.
      connection.setReadTimeout(5000);
      int responseCode = connection.getResponseCode();
      connection.disconnect();
      if (responseCode == HttpURLConnection.HTTP_OK)
        accepted = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      accepted = false;
    }
    // count the like locally only once the server accepted it
    if (accepted)
      this.resource.setLike(1 + this.resource.getLike());
  }
}
