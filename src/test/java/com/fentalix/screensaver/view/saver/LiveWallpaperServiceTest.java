/*
 * Follows a picked image file into a live wallpaper and checks how the applied static wallpaper is
 * set. In the first test, downloadResource on a local file asks the system to switch to
 * LiveWallpaperService, and an engine from that service must then draw the picked pixels over its
 * whole surface. In the second test, ResourceManager.setWallpaper sets wallpaper/wallpaper.jpg
 * from the apply directory as the system bitmap without a toast. Once that file is gone, it shows
 * the fail toast.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

  @Test
  public void wallpaperFromFileAsksForLiveWallpaperWhichDrawsIt() throws Exception {
    StubServer.startShared();
    // Clears the cached ScreenResources singleton so that getInstance binds to this test's
    // activity and application.
    Field instance = ScreenResources.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    Activity activity = Robolectric.setupActivity(Activity.class);
    File picked = new File(activity.getFilesDir(), "picked.png");
    Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    // An opaque pure-green 8 x 8 image, so any pixel the engine draws from it can be compared
    // against a single known colour.
    green.eraseColor(0xFF00FF00);
    try (FileOutputStream out = new FileOutputStream(picked)) {
      green.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    // Passing a local file path, rather than a server resource, is what makes ScreenResources
    // start the live-wallpaper chooser for result.
    ScreenResources.getInstance(activity).downloadResource(picked.getPath(), activity);
    Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, ask.getAction());
    assertEquals(new ComponentName(activity, LiveWallpaperService.class),
        ask.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

    // the system runs the chosen wallpaper on a 4 x 6 surface
    WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
    Bitmap[] drawn = new Bitmap[1];
    Rect frame = new Rect(0, 0, 4, 6);
    // The fake holder returns a canvas that records the bitmap instead of painting it, and asserts
    // that the destination rectangle is the whole 4 x 6 frame, so the wallpaper is stretched over
    // the full surface.
    engine.onSurfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
      @Override
      public Canvas lockCanvas() {
        return new Canvas() {
          @Override
          public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            assertEquals(frame, dst);
            drawn[0] = bitmap;
          }
        };
      }

      @Override
      public Rect getSurfaceFrame() {
        return frame;
      }
    }, PixelFormat.RGBA_8888, 4, 6);
    // Pixel (2, 3) lies inside both the 8 x 8 source and the 4 x 6 frame, so the check holds
    // whether or not the bitmap was scaled before drawing.
    assertEquals(0xFF00FF00, drawn[0].getPixel(2, 3));
  }

  @Test
  public void appliedStaticWallpaperIsSetAndOnlyAMissingOneShowsTheFailToast() throws Exception {
    Activity activity = Robolectric.setupActivity(Activity.class);
    File wallpaper = new File(ResourcePaths.getApplyDir(activity), "wallpaper/wallpaper.jpg");
    wallpaper.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(wallpaper)) {
      Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    // The false flag is simply passed through to ResourceManager; only setWallpaper is exercised
    // here.
    ResourceManager manager = new ResourceManager(activity, false);

    manager.setWallpaper(activity);
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    assertNull(ShadowToast.getLatestToast());

    // With the file removed, the same call must report failure through the toast and not set a
    // bitmap silently.
    wallpaper.delete();
    manager.setWallpaper(activity);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("壁纸设置失败,请重试", ShadowToast.getTextOfLatestToast());
  }
}
