/*
 * Callback for the update checker that turns each update event into a screen broadcast through
 * ScreenSaverManager, passing along the manager's auto flag. When an update exists, its value is
 * first saved in the "screensaver" preferences under the update id.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.update.UpdateCallback;
import com.fentalix.controler.tools.update.UpdateInfo;

public class UpdateListener
  implements UpdateCallback
{
  private ScreenSaverManager manager;

  public UpdateListener()
  {
  }

  UpdateListener(ScreenSaverManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onNoUpdate()
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_no_update", null, null, this.manager.auto);
  }

  @Override
  public final void onProgress(int progress)
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_update_progress", null, progress + "", this.manager.auto);
  }

  @Override
  public final void onHasUpdate(UpdateInfo update)
  {
    // The value is stored under the update id as key, and commit writes
    // synchronously.
    SharedPreferences.Editor editor = this.manager.context.getSharedPreferences("screensaver", Context.MODE_PRIVATE).edit();
    editor.putString(update.id + "", update.value);
    editor.commit();
    // The broadcast carries the update value and its info text, and it is sent after the value is
    // stored.
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_has_update", update.value, update.info, this.manager.auto);
  }

  /**
   * An update is wanted only when the offer is newer and nonzero. Example: installed 3 and offered
   * 5 gives true, and installed 0 and offered 0 gives false.
   */
  @Override
  public final boolean shouldUpdate(int installed, int offered)
  {
    return (installed < offered) && (offered != 0);
  }

  @Override
  public final void onDownloadEnd()
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_download_end", null, null, this.manager.auto);
  }

  @Override
  public final void onDownloadError()
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_update_download_err", null, null, this.manager.auto);
  }

  @Override
  public final void onCheckFail()
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_check_uodate_fail", null, null, this.manager.auto);
  }
}
