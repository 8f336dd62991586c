/*
 * Global mutable lock state; ScreenReceiver randomizes resources only while mode equals unalive.
 */
package com.fentalix.screensaver.view.saver.core;

public final class LockSettings {

  public static String mode = "unalive";

  public static int flag = 0;

}
