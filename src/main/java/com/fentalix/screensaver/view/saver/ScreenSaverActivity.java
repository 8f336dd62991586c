/*
 * onCreate builds the views, turns the system keyguard off, adds the key-catching overlay and
 * registers this activity for every InformationCenter concern before the first drawing. Both
 * listener callbacks rebuild every text view through showInfo, and onStatusChanged also reloads
 * the background when the theme root has moved. All values are read from InformationCenter's
 * static getters, so showInfo keeps no state of its own. onDestroy undoes the setup: it releases
 * the center, removes and unbinds the overlay, then re-enables the keyguard.
 */
package com.fentalix.screensaver.view.saver;

import android.os.BatteryManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.UpdateConfig;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.core.GlobalScreenActivity;
import com.fentalix.screensaver.view.saver.core.KeyguardController;
import com.fentalix.screensaver.view.saver.core.OverlayKeyCatcher;
import com.fentalix.screensaver.view.saver.infor.InforListener;
import com.fentalix.screensaver.view.saver.infor.InformationCenter;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.weatherIf.WeatherInfo;

import java.util.Calendar;

/**
 * The lock screen: the theme's background ("bg/1.jpg" under UpdateConfig.cachePath, or under the
 * "cache_path" extra for a preview) with InformationCenter's time, date, week, battery, network,
 * alarm and weather, kept current by its listeners. While it shows, the system keyguard is off and
 * an overlay window takes the system keys; a swipe to the right over the unlock bar closes it.
 */
public class ScreenSaverActivity extends GlobalScreenActivity
    implements InforListener, View.OnTouchListener, View.OnKeyListener {

  private InformationCenter center;
  private OverlayKeyCatcher keyCatcher = new OverlayKeyCatcher();
  private ImageView background;
  private TextView timeView, dateView, weekView, batteryView, wifiView, alarmView, weatherView;
  private String themePath;
  private float downX;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to run before setContentView, or the window rejects it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(ResourceUtil.getLayoutId(this, "activity_screen_saver"));
    background = (ImageView) findViewById(ResourceUtil.getViewId(this, "saver_bg"));
    timeView = text("saver_time");
    dateView = text("saver_date");
    weekView = text("saver_week");
    batteryView = text("saver_battery");
    wifiView = text("saver_wifi");
    alarmView = text("saver_alarm");
    weatherView = text("saver_weather");
    // Only the unlock bar gets a touch listener, so the swipe in onTouch is measured against that
    // bar's width.
    text("saver_unlock").setOnTouchListener(this);
    KeyguardController.getInstance(this).disableKeyguard();
    // The overlay is built around a fresh blank view, and bindView must come before addOverlay.
    keyCatcher.bindView(new View(this));
    keyCatcher.addOverlay(this);
    center = new InformationCenter(this);
    // Registering for every concern means any change at all reaches onValueChanged or
    // onStatusChanged.
    for (InformationCenter.Concern concern : InformationCenter.Concern.values()) {
      center.addListener(concern, this);
    }
    // refresh runs before the first showInfo, which reads whatever the static getters hold at that
    // moment.
    center.refresh();
    showTheme();
    showInfo();
  }

  private TextView text(String name) {
    return (TextView) findViewById(ResourceUtil.getViewId(this, name));
  }

  private String themeRoot() {
    // A "cache_path" extra wins over the configured path; when there is none, the installed
    // theme's cachePath is used.
    String root = getIntent().getStringExtra("cache_path");
    return root != null ? root : UpdateConfig.cachePath;
  }

  private void showTheme() {
    themePath = themeRoot();
    // themePath is kept so onStatusChanged can tell whether the root has changed since this load.
    background.setImageBitmap(BitmapCache.getInstance().getBitmap("bg/1.jpg", themePath));
  }

  private void showInfo() {
    timeView.setText(DateFormat.format("kk:mm", (Calendar) InformationCenter.getTimeInfo().getValue()));
    dateView.setText(DateFormat.format("yyyy-MM-dd", (Calendar) InformationCenter.getDateInfo().getValue()));
    weekView.setText(DateFormat.format("EEEE", (Calendar) InformationCenter.getWeekInfo().getValue()));
    Integer level = (Integer) InformationCenter.getBatteryInfo().getValue();
    // Only BATTERY_STATUS_CHARGING selects the charging string; every other status uses the plain
    // one.
    boolean charging = InformationCenter.getBatteryInfo().getCode() == BatteryManager.BATTERY_STATUS_CHARGING;
    // With no level the text is empty; otherwise the level is the format argument of the chosen
    // string.
    batteryView.setText(level == null ? "" : getString(ResourceUtil.getStringId(this,
        charging ? "saver_battery_charging" : "saver_battery"), level));
    // Code 2 shows the Wi-Fi string plus the RSSI when present (rssi -60 gives "<wifi text> -60
    // dBm"), 1 mobile, 0 none, and any other code a blank view.
    int net = InformationCenter.getWifiInfo().getCode();
    Object rssi = InformationCenter.getWifiInfo().getValue();
    wifiView.setText(net == 2 ? getString(ResourceUtil.getStringId(this, "saver_net_wifi")) + (rssi == null ? "" : " " + rssi + " dBm")
        : net == 1 ? getString(ResourceUtil.getStringId(this, "saver_net_mobile"))
        : net == 0 ? getString(ResourceUtil.getStringId(this, "saver_net_none")) : "");
    String alarm = InformationCenter.getAlarmInfo().formatAlarm(0);
    // formatAlarm(0) returning "" means no alarm, which blanks the view instead of formatting an
    // empty time.
    alarmView.setText(alarm.equals("") ? "" : getString(ResourceUtil.getStringId(this, "saver_alarm"), alarm));
    WeatherInfo weather = (WeatherInfo) InformationCenter.getWeatherInfo().getValue();
    // Weather text needs a non-null weather string; low and then high temperature follow it as
    // format arguments.
    weatherView.setText(weather == null || weather.getWeatherStr() == null ? "" : getString(ResourceUtil.getStringId(this,
        "saver_weather"), weather.getWeatherStr(), weather.getTempLow(), weather.getTempHigh()));
  }

  @Override
  public void onValueChanged() {
    showInfo();
  }

  /**
   * Screen on / off arrive here too: a theme switched meanwhile (random switch) is shown then.
   */
  @Override
  public void onStatusChanged() {
    // The background is decoded again only when the root differs from the one last shown;
    // otherwise just the text is refreshed.
    if (!themeRoot().equals(themePath)) {
      showTheme();
    }
    showInfo();
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
    } else if (event.getAction() == MotionEvent.ACTION_UP && event.getX() - downX > v.getWidth() / 2) {
      finish();
    }
    // Returning true consumes ACTION_DOWN, which is what lets the matching ACTION_UP reach this
    // listener.
    return true;
  }

  /**
   * The overlay swallows back, home and menu, so only the unlock gesture leaves.
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // true consumes back, home and menu; every other key is returned unhandled.
    return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
        || keyCode == KeyEvent.KEYCODE_MENU;
  }

  /**
   * Left empty so back does not finish the activity.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  protected void onDestroy() {
    // center.release runs first so no callback touches views while the rest is torn down.
    center.release();
    keyCatcher.removeOverlay();
    keyCatcher.unbind();
    KeyguardController.getInstance(this).reenableKeyguard();
    super.onDestroy();
  }
}
