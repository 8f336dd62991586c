/*
 * Runnable that adds a batch of background resources to the shared ScreenCache, with the
 * listener's onStart and onFinish around the adds. An empty list instead sends a
 * "screen_resource_nomore" broadcast through the owner's own owner.
 */
package com.fentalix.screensaver.controler.content;

import com.fentalix.screensaver.controler.tools.DownloadListener;

import java.util.ArrayList;

final class BgResourceAddTask
  implements Runnable
{
  private ListDownloadListener owner;
  private final ArrayList resources;
  private final DownloadListener progressListener;

  BgResourceAddTask(ListDownloadListener owner, ArrayList resources, DownloadListener progressListener)
  {
    this.owner = owner;
    this.resources = resources;
    this.progressListener = progressListener;
  }

  @Override
  public final void run()
  {
    if (this.resources.size() != 0)
    {
      int i = this.resources.size();
      this.progressListener.onStart();
      for (int j = 0; j < i; j++)
        ScreenCache.getInstance(this.owner.owner.context).addBgResource((BgResource)this.resources.get(j));
      this.progressListener.onFinish();
      return;
    }
    this.owner.owner.sendStatusBroadcast("screen_resource_nomore", null, "-7", this.owner.owner.autoMode);
  }
}
