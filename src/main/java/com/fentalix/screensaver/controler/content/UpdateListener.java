package com.fentalix.screensaver.controler.content;

import android.content.SharedPreferences;

import com.fentalix.controler.tools.update.UpdateCallback;
import com.fentalix.controler.tools.update.UpdateInfo;

/**
 * Forwards update events to ScreenSaverManager.reportEvent. Every callback dereferences manager,
 * so an instance from the no-arg constructor must not receive callbacks.
 */
public class UpdateListener
  implements UpdateCallback
{
  private ScreenSaverManager manager;

  public UpdateListener()
  {
  }

  UpdateListener(ScreenSaverManager paramScreenSaverManager)
  {
    this.manager = paramScreenSaverManager;
  }

  @Override
  public final void onNoUpdate()
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_no_update", null, null, this.manager.auto);
  }

  @Override
  public final void onProgress(int paramInt)
  {
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_update_progress", null, paramInt + "", this.manager.auto);
  }

  @Override
  public final void onHasUpdate(UpdateInfo paramUpdateInfo)
  {
    // Mode 0 is MODE_PRIVATE. The value is stored under the update id as key, and commit writes
    // synchronously.
    SharedPreferences.Editor localEditor = this.manager.context.getSharedPreferences("screensaver", 0).edit();
    localEditor.putString(paramUpdateInfo.id + "", paramUpdateInfo.value);
    localEditor.commit();
    ScreenSaverManager.sendScreenBroadcast(this.manager, "screen_has_update", paramUpdateInfo.value, paramUpdateInfo.info, this.manager.auto);
  }

  @Override
  public final boolean shouldUpdate(int paramInt1, int paramInt2)
  {
    // An update is wanted only when the second value is larger and nonzero, e.g. (3,5) gives true,
    // (5,5) gives false and (-1,0) gives false.
    return (paramInt1 < paramInt2) && (paramInt2 != 0);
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
