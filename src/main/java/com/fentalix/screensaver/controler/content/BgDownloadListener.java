package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.download.DownloadCallback;
import com.fentalix.controler.tools.download.DownloadRequest;

import java.io.InputStream;

/**
 * Download callbacks for backgrounds. The request's data must be a BgResource.
 */
final class BgDownloadListener
  implements DownloadCallback
{
  final ScreenBitmapLoader owner;

  BgDownloadListener(ScreenBitmapLoader paramScreenBitmapLoader)
  {
    this.owner = paramScreenBitmapLoader;
  }

  @Override
  public final void onDownloadOver(int paramInt, DownloadRequest paramDownloadRequest, InputStream paramInputStream)
  {
    // The result is handled on the owner's handler; the input stream is not passed on.
    this.owner.handler.post(new BgDownloadCallback(this, paramDownloadRequest, paramInt));
  }

  @Override
  public final void onDownloadStart(DownloadRequest paramDownloadRequest)
  {
    BgResource localBgResource = (BgResource)paramDownloadRequest.data;
    localBgResource.setDownloadStatus("downloading");
    this.owner.sendStatusBroadcast("screen_bg_load_start", localBgResource.getName(), null, this.owner.autoMode);
  }

  @Override
  public final void onDownloadRefresh(DownloadRequest paramDownloadRequest, int paramInt)
  {
    BgResource localBgResource = (BgResource)paramDownloadRequest.data;
    // Progress is stored as text, e.g. 42 becomes "42".
    localBgResource.setProgress(paramInt + "");
    this.owner.sendStatusBroadcast("screen_bg_load_progress", localBgResource.getName(), paramInt + "", this.owner.autoMode);
  }
}
