/*
 * Lazily created singleton around one KeyguardLock taken from the system KeyguardManager;
 * disableKeyguard and reenableKeyguard both act on that same lock.
 */
package com.fentalix.screensaver.view.saver.core;

import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

/**
 * <p>文件描述：<p> 控制系统锁屏打开关闭
 */
public final class KeyguardController {

  private static KeyguardController instance;

  private String tag = "mark";
  private KeyguardManager.KeyguardLock keyguardLock = null;

  private KeyguardController(Context context) {
    Log.i("测试", "创建关闭系统锁屏");
    KeyguardManager keyguardManager = (KeyguardManager) context
        .getSystemService(Context.KEYGUARD_SERVICE);
    keyguardLock = keyguardManager.newKeyguardLock("mobi.screensaver.");
  }

  /**
   * Only the first caller's context builds the lock; contexts passed on later calls are ignored.
   */
  public static KeyguardController getInstance(Context context) {
    if (instance == null) {
      instance = new KeyguardController(context);
    }
    return instance;
  }

  public final void disableKeyguard() {
    Log.i("测试", "关闭锁屏" + keyguardLock);
    keyguardLock.disableKeyguard();
  }

  public final void reenableKeyguard() {
    Log.i("测试", "打开锁屏" + keyguardLock);
    keyguardLock.reenableKeyguard();
  }

  /**
   * Equality and hash use tag, which is the same constant in every instance, so any two
   * KeyguardControllers compare equal.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o == null) {
      return false;
    } else if (o instanceof KeyguardController) {
      KeyguardController lock = (KeyguardController) o;
      return tag.equals(lock.tag);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return tag.hashCode();
  }

}
