/*
 * Relays download events for a background image to its ScreenBitmapLoader owner. Start and
 * progress update the BgResource carried in the request's data and send a status broadcast at
 * once. Completion is posted to the owner's handler as a BgDownloadCallback.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

final class BgDownloadListener
  implements DownloadCallback
{
  final ScreenBitmapLoader owner;

  BgDownloadListener(ScreenBitmapLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onDownloadOver(int code, DownloadRequest request, InputStream input)
  {
    // Only the request and the result code go to the callback. The input stream is not passed on.
    this.owner.handler.post(new BgDownloadCallback(this, request, code));
  }

  @Override
  public final void onDownloadStart(DownloadRequest request)
  {
    // The request's data field must hold a BgResource for this cast.
    BgResource bgResource = (BgResource)request.data;
    bgResource.setDownloadStatus("downloading");
    this.owner.sendStatusBroadcast("screen_bg_load_start", bgResource.getName(), null, this.owner.autoMode);
  }

  @Override
  public final void onDownloadRefresh(DownloadRequest request, int progress)
  {
    BgResource bgResource = (BgResource)request.data;
    bgResource.setProgress(progress + "");
    this.owner.sendStatusBroadcast("screen_bg_load_progress", bgResource.getName(), progress + "", this.owner.autoMode);
  }
}
