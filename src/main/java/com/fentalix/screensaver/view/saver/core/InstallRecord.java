/*
 * Counts launches in the lf_apprecord preferences and stores an install date on the first launch;
 * recordLaunch must run before the static getters return anything but 0.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>文件描述：记录此软件被用户启动的次数和安装日期<p>
 */
public class InstallRecord {

  private static int startCount;
  private static int installTime;

  public static int getStartCount() {
    return startCount;
  }

  public static void recordLaunch(Context context) {
    SharedPreferences sp = context.getSharedPreferences(
        "lf_apprecord", Context.MODE_PRIVATE);
    // The stored count is the number of this launch: the first run reads the default 1 and stores
    // 2, and the next run reads 2.
    startCount = sp.getInt("start", 1);
    if (startCount == 1) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
      int today = Integer.parseInt(dateFormat.format(new Date()));
      sp.edit().putInt("installTime", today).commit();
    }
    installTime = sp.getInt("installTime", -1);
    sp.edit().putInt("start", startCount + 1).commit();
  }

  public static int getInstallTime() {
    return installTime;
  }
}
