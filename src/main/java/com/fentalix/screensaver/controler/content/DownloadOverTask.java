/*
 * Runnable that handles the end of a wallpaper list download for a DownloadResultDispatcher.
 * Result code 0 parses the stream into wallpapers and adds them to the shared ScreenCache between
 * the request listener's onStart and onFinish. An empty parse, code 13 and code 12 each send a
 * different status broadcast, and any other code does nothing.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.screensaver.controler.tools.DownloadListener;

import java.io.InputStream;
import java.util.ArrayList;

final class DownloadOverTask
  implements Runnable
{
  private DownloadResultDispatcher owner;
  private final int code;
  private final DownloadRequest task;
  private final InputStream stream;

  DownloadOverTask(DownloadResultDispatcher dispatcher, int code, DownloadRequest request, InputStream stream)
  {
    this.owner = dispatcher;
    this.code = code;
    this.task = request;
    this.stream = stream;
  }

  @Override
  public final void run()
  {
    if (this.code == 0)
    {
      // The request's listener field must hold a DownloadListener for this cast.
      DownloadListener listener = (DownloadListener)this.task.listener;
      ArrayList wallpapers = MobileDataTool.parseWallpapers(this.stream, this.owner.controller.context);
      if (wallpapers.size() != 0)
      {
        int count = wallpapers.size();
        // onStart and onFinish bracket the batch. addWallpaper merges entries by id.
        listener.onStart();
        for (int i = 0; i < count; i++)
          ScreenCache.getInstance(this.owner.controller.context).addWallpaper((Wallpaper)wallpapers.get(i));
        listener.onFinish();
        return;
      }
      // When the parsed list is empty, the "no more" status is broadcast and the listener is not
      // called at all.
      this.owner.controller.sendStatusBroadcast("screen_resource_nomore", null, "-10", this.owner.controller.autoMode);
      return;
    }
    if (this.code == 13)
    {
      this.owner.controller.sendStatusBroadcast("download_err", null, "-10", this.owner.controller.autoMode);
      return;
    }
    if (this.code == 12)
    {
      this.owner.controller.sendStatusBroadcast("server_err", null, "-10", this.owner.controller.autoMode);
    }
  }
}
