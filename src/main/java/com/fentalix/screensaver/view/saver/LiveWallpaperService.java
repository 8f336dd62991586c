/*
 * Hands out one WallpaperEngine per request, and each engine repaints the same saved wallpaper
 * file through draw. Repaints happen when its surface changes, when it turns visible and when the
 * broadcast arrives. The broadcast receiver is registered in the engine's onCreate and
 * unregistered in its onDestroy, so it lives exactly as long as the engine.
 */
package com.fentalix.screensaver.view.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.weather.utils.DefineBroadcast;

/**
 * The app's live wallpaper: draws the wallpaper file that ResourceManager.setWallpaperFromFile
 * saves, stretched over the surface, and draws it again on "screen_moving_wallpaper_setting"
 * (a new file saved while the wallpaper already runs).
 */
public class LiveWallpaperService extends WallpaperService {

  @Override
  public Engine onCreateEngine() {
    return new WallpaperEngine();
  }

  final class WallpaperEngine extends Engine {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        draw(getSurfaceHolder());
      }
    };

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      // Registered per engine, so onDestroy must unregister this same receiver or the context
      // keeps a dead engine alive.
      registerReceiver(receiver, new IntentFilter("screen_moving_wallpaper_setting"));
    }

    @Override
    public void onDestroy() {
      unregisterReceiver(receiver);
      super.onDestroy();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      super.onSurfaceChanged(holder, format, width, height);
      draw(holder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
      if (visible) {
        draw(getSurfaceHolder());
      }
    }

    void draw(SurfaceHolder holder) {
      // The file is decoded before the canvas is locked; -1, -1 asks for full size with no
      // sampling, and a missing or undecodable file gives null.
      Bitmap bitmap = DefineBroadcast.decodeBitmap(ResourcePaths.getAppliedWallpaperPath(LiveWallpaperService.this), -1, -1);
      Canvas canvas = holder.lockCanvas();
      // lockCanvas gives null while the surface is not ready; returning here also skips
      // unlockCanvasAndPost, which needs a locked canvas.
      if (canvas == null) {
        return;
      }
      // The black fill means a missing bitmap shows a black screen instead of stale surface
      // contents.
      canvas.drawColor(Color.BLACK);
      if (bitmap != null) {
        // A null source rect takes the whole bitmap, scaled to the surface frame without keeping
        // its aspect ratio.
        canvas.drawBitmap(bitmap, null, holder.getSurfaceFrame(), null);
      }
      holder.unlockCanvasAndPost(canvas);
    }
  }
}
