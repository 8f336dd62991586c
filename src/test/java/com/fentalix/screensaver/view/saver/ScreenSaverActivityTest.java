/*
 * Runs the lock screen end to end against the shared stub server. It starts resources, sends
 * screen-off broadcasts and inspects what ScreenSaverActivity shows: the theme image, time, date,
 * battery, network, weather, the media keys, and a swipe to unlock. It also checks the cases that
 * must start nothing, an active call and the switch turned off. The helpers share the
 * looper-driven pattern: send a broadcast, idle the main looper, then read the started activity or
 * the view text. Every test begins with the three singletons reset, because each one caches the
 * application it was first created with.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ScreenCache;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.controler.content.UpdateConfig;
import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest {

  /**
   * The per-test Robolectric application; broadcasts, preferences and started activities are all
   * read through it.
   */
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() throws Exception {
    StubServer.startShared();
    // the singletons keep the first test's application
    for (Class<?> c : new Class<?>[] {ScreenResources.class, ScreenCache.class, ScreenSaverManager.class}) {
      Field instance = c.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
  }

  /**
   * The index of the theme the random rotation last chose, kept in the "randompath" preferences
   * under "current", with 0 when none has been stored.
   */
  private int slot() {
    return app.getSharedPreferences("randompath", 0).getInt("current", 0);
  }

  /** The user turns the screen off: what the running app starts. */
  private Intent screenOff() {
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * Retries for up to 200 rounds of 25 ms, about 5 seconds, idling the main looper after each
   * sleep so that background results posted back can land; the final assert fails the test if the
   * condition never held.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private static String text(ScreenSaverActivity a, String name) {
    return ((TextView) a.findViewById(ResourceUtil.getViewId(a, name))).getText().toString();
  }

  /**
   * Reads pixel (1, 1) of the saver background image; the test compares it before and after the
   * theme rotates, so it only needs the two themes to differ there.
   */
  private static int shownPixel(ScreenSaverActivity a) {
    ImageView bg = (ImageView) a.findViewById(ResourceUtil.getViewId(a, "saver_bg"));
    Bitmap bitmap = ((BitmapDrawable) bg.getDrawable()).getBitmap();
    return bitmap.getPixel(1, 1);
  }

  @Test
  public void screenOffLocksWithThemeAndInfoAndRandomSwitchUntilUnlocked() throws Exception {
    ScreenResources.getInstance(app).startUp(app);
    // Both downloaded themes must be in group "-2" before locking; otherwise random rotation would
    // have only one theme to pick.
    waitFor(() -> ScreenCache.getInstance(app).getGroup("-2").size() == 2);
    SettingsManager.getInstance(app).setEnabled("lock_screen_random", true);
    Intent start = screenOff();
    assertEquals(ScreenSaverActivity.class.getName(), start.getComponent().getClassName());
    // With random on, the first screen-off moves the slot to 2, and cachePath then points at that
    // theme's folder.
    waitFor(() -> slot() == 2);
    assertTrue(UpdateConfig.cachePath.endsWith("resourceroute/2"));
    ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class, start).setup().get();
    int first = shownPixel(lock);
    assertTrue(text(lock, "saver_time").matches("\\d\\d:\\d\\d"));
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(lock, "saver_date"));

    // Battery percent is level over scale: 45 / 50 gives 90, which the view shows after the
    // battery text.
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("电量 90%", text(lock, "saver_battery"));
    // A connected Wi-Fi network with RSSI -55 must appear as the RSSI in dBm once the connectivity
    // broadcast arrives.
    WifiInfo wifi = ShadowWifiInfo.newInstance();
    shadowOf(wifi).setBSSID("00:11:22:33:44:55");
    shadowOf(wifi).setRssi(-55);
    shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("WiFi -55 dBm", text(lock, "saver_wifi"));

    // the next lock shows the other downloaded theme
    screenOff();
    // The second screen-off moves the slot from 2 to 1; the screen-on broadcast then makes the
    // already open lock screen show the other theme, so the sampled pixel changes.
    waitFor(() -> slot() == 1);
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    shadowOf(Looper.getMainLooper()).idle();
    assertNotEquals(first, shownPixel(lock));
    // screen on also fetches the weather, which then shows
    waitFor(() -> !text(lock, "saver_weather").isEmpty());

    View bar = lock.findViewById(ResourceUtil.getViewId(lock, "saver_unlock"));
    // A release at one third of the bar's width is too short a swipe, and the lock stays; a
    // release 2 pixels before the right edge finishes the activity.
    swipe(bar, bar.getWidth() / 3);
    assertFalse(lock.isFinishing());
    swipe(bar, bar.getWidth() - 2);
    assertTrue(lock.isFinishing());
  }

  /**
   * Only a press at x = 2 and a release at toX are dispatched, with no move events in between, so
   * the unlock decision rests on where the release lands.
   */
  private static void swipe(View bar, float toX) {
    long now = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 10, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 10, 0));
  }

  @Test
  public void noMobileDataShowsNoNetworkAndUnlockReleasesThePhoneListener() {
    ActivityController<ScreenSaverActivity> controller = Robolectric.buildActivity(ScreenSaverActivity.class).setup();
    ScreenSaverActivity lock = controller.get();
    ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    // With Wi-Fi disconnected and no mobile network info at all, the network line falls back to
    // the no-network text.
    shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("无网络", text(lock, "saver_wifi"));

    TelephonyManager phone = (TelephonyManager) lock.getSystemService(android.content.Context.TELEPHONY_SERVICE);
    // Running the lock screen through pause, stop and destroy must remove its phone-state listener
    // for data activity, which the shadow's listener list then shows as empty.
    controller.pause().stop().destroy();
    Iterable<?> listening = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
        ClassParameter.from(int.class, PhoneStateListener.LISTEN_DATA_ACTIVITY));
    assertFalse(listening.iterator().hasNext());
  }

  @Test
  public void callInProgressStartsNothing() {
    TelephonyManager phone = app.getSystemService(TelephonyManager.class);
    shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    // An off-hook call makes the screen-off receiver start no activity, so getNextStartedActivity
    // returns null.
    assertNull(screenOff());
  }

  @Test
  public void screenSwitcherOffStartsNothing() {
    SettingsManager.getInstance(app).setEnabled("screen_switcher", false);
    // The refresh broadcast names the changed key, so the running service rereads screen_switcher
    // and stops reacting to screen-off.
    app.sendBroadcast(new Intent("action_settings_refresh").putExtra("key_settings_refresh", "screen_switcher"));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(screenOff());
  }

  @Test
  public void musicPanelSendsMediaKeys() {
    ScreenSaverActivity lock = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
    lock.findViewById(ResourceUtil.getViewId(lock, "music_next")).performClick();
    lock.findViewById(ResourceUtil.getViewId(lock, "music_play_pause")).performClick();
    AudioManager audio = app.getSystemService(AudioManager.class);
    assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    // Index 3 rather than 1 is checked for play/pause, which fits each click dispatching two key
    // events.
    assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(3).getKeyCode());
  }
}
