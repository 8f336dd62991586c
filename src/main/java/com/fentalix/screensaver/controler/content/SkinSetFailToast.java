/*
 * Runnable that shows a long toast with a fixed failure message, so it must run on a looper thread
 * such as the main one.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.widget.Toast;

final class SkinSetFailToast implements Runnable
{
  private final Context context;

  SkinSetFailToast(ResourceManager manager, Context context)
  {
    this.context = context;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.context, "皮肤文件设置失败", Toast.LENGTH_LONG).show();
  }
}
