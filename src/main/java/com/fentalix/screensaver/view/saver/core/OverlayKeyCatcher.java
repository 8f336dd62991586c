/*
 * Hosts a bound view in a zero-size system window so that it can receive key events. bindView must
 * run before addOverlay, because it supplies the window manager and the layout. The attached flag
 * makes repeated add or remove calls do nothing.
 */
package com.fentalix.screensaver.view.saver.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * <p>文件描述： 用于接收按键事件的系统窗口<p>
 */
public final class OverlayKeyCatcher {

  private WindowManager windowManager;

  private View overlayView;

  private WindowManager.LayoutParams layoutParams;

  private boolean attached = false;

  public final void removeOverlay() {
    if (windowManager != null && attached) {
      overlayView.setOnKeyListener(null);
      windowManager.removeView(overlayView);
    }
    // Reset unconditionally, so the flag is false after any remove call.
    attached = false;
  }

  public final void addOverlay(View.OnKeyListener keyListener) {
    if (!attached) {
      windowManager.addView(overlayView, layoutParams);
      overlayView.setOnKeyListener(keyListener);
      attached = true;
    }
  }

  public final void bindView(View view) {
    overlayView = view;
    // Without focus, the window would not deliver key events to the listener.
    overlayView.setFocusable(true);
    windowManager = (WindowManager) overlayView.getContext()
        .getSystemService(Context.WINDOW_SERVICE);
    layoutParams = new WindowManager.LayoutParams();
    // Zero width and height: the window shows nothing and serves only to hold key focus.
    layoutParams.width = 0;
    layoutParams.height = 0;
    layoutParams.format = PixelFormat.RGBA_8888;
    layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
  }

  public final void unbind() {
    overlayView = null;
    windowManager = null;
  }
}
