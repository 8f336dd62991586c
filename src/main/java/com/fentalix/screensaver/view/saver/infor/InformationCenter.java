/*
 * Collects device state into static info holders and notifies listeners registered per Concern.
 * The constructor registers a NetWorkBroadcast that updates those holders from connectivity,
 * signal, time, date, battery, screen and weather broadcasts and then calls notifyListeners.
 * refresh reads weather, next alarm, time, date and week directly. Because the holders are static,
 * every instance writes the same objects, and they outlive release, which undoes the constructor's
 * registration and refresh's listener.
 */
package com.fentalix.screensaver.view.saver.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fentalix.weather.WeatherManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * <p>文件描述：信息中心，负责信息的收集、管理<p>
 */
public final class InformationCenter {

  /**
   * What an InforListener is registered for; NULL registers nothing.
   */
  public enum Concern {
    NULL, TIME, DATE, WEEK, BATTERY, WIFIGPRS, WEATHER
  }

  /**
   * Which part of an info changed: VALUE its reading, STATUS its code.
   */
  public enum Flag {
    VALUE, STATUS
  }

  Context context;

  /**
   * Null until NetWorkBroadcast stores one on the first connectivity broadcast.
   */
  ConnectivityManager connectivityManager;
  /**
   * Package-private so NetWorkBroadcast can read the current Wi-Fi connection.
   */
  WifiManager wifiManager;
  private TelephonyManager telephonyManager;

  /** The one data-activity listener: refresh registers it, release unregisters it. */
  private final DataActivityListener dataActivityListener = new DataActivityListener(this);

  static BatteryInfo batteryInfo = new BatteryInfo();

  static TimeInfo timeInfo = new TimeInfo();

  static DateInfo dateInfo = new DateInfo();

  static WeekInfo weekInfo = new WeekInfo();

  private static AlarmInfo alarmInfo = new AlarmInfo();

  static ConnectionInfo wifiInfo = new ConnectionInfo();

  static WeatherInfo weatherInfo = new WeatherInfo();

  static ScreenInfo screenInfo = new ScreenInfo();

  /**
   * Maps each Concern to an ArrayList of InforListeners; a listener added twice is notified twice.
   */
  private HashMap listeners = new HashMap();

  public static BatteryInfo getBatteryInfo() {
    return batteryInfo;
  }

  public static TimeInfo getTimeInfo() {
    return timeInfo;
  }

  public static DateInfo getDateInfo() {
    return dateInfo;
  }

  public static WeekInfo getWeekInfo() {
    return weekInfo;
  }

  public static WeatherInfo getWeatherInfo() {
    return weatherInfo;
  }

  public static ScreenInfo getScreenInfo() {
    return screenInfo;
  }

  public static AlarmInfo getAlarmInfo() {
    return alarmInfo;
  }

  public static ConnectionInfo getWifiInfo() {
    return wifiInfo;
  }

  /**
   * <p>描述：刷新各项信息内容</p>
   */
  public final void refresh() {
    // Pulls current values once; time, date and week each get their own Calendar, and each call
    // (re)registers the one DataActivityListener.
    WeatherManager weatherManager = WeatherManager.getInstance(context);
    weatherInfo.setValue(weatherManager.getWeather(context));
    // Null when no alarm is set; AlarmInfo.formatAlarm then returns an empty string.
    alarmInfo.setValue(Settings.System.getString(context.getContentResolver(),
        Settings.System.NEXT_ALARM_FORMATTED));
    timeInfo.setValue(Calendar.getInstance());
    dateInfo.setValue(Calendar.getInstance());
    weekInfo.setValue(Calendar.getInstance());
    telephonyManager.listen(dataActivityListener,
        PhoneStateListener.LISTEN_DATA_ACTIVITY);
  }

  /**
   * The receiver field initializer runs before this body, so receiver is already built when it is
   * registered here.
   */
  public InformationCenter(Context context) {
    this.context = context;
    wifiManager = (WifiManager) context
        .getSystemService(Context.WIFI_SERVICE);
    telephonyManager = (TelephonyManager) context
        .getSystemService(Context.TELEPHONY_SERVICE);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
    intentFilter.addAction(Intent.ACTION_TIME_TICK);
    intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
    intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    intentFilter.addAction("show_weather_action_on");
    // Registered once per instance, so release must be called once to unregister it.
    context.registerReceiver(receiver, intentFilter);
  }

  private BroadcastReceiver receiver = new NetWorkBroadcast(this);

  public final void addListener(Concern concern, InforListener listener) {
    if (concern != Concern.NULL) {
      ArrayList list = (ArrayList) listeners.get(concern);
      // The list is created the first time a Concern gets a listener.
      if (list == null) {
        list = new ArrayList();
        listeners.put(concern, list);
      }
      list.add(listener);
    }
  }

  /**
   * <p>描述：通知相关的处理</p>
   */
  public final void notifyListeners(Flag type, Concern concern) {
    ArrayList list = (ArrayList) listeners.get(concern);
    if (list != null) {
      // Listeners run in the order they were added.
      for (int i = 0; i < list.size(); i++) {
        InforListener inforListener = (InforListener) list
            .get(i);
        // Any Flag other than VALUE reaches onStatusChanged.
        if (type == Flag.VALUE) {
          inforListener.onValueChanged();
        } else {
          inforListener.onStatusChanged();
        }
      }
    }
  }

  /**
   * Clears listeners and unregisters the receiver and the data-activity listener; the static info
   * values keep their last contents.
   */
  public final void release() {
    listeners.clear();
    context.unregisterReceiver(receiver);
    telephonyManager.listen(dataActivityListener, PhoneStateListener.LISTEN_NONE);
  }
}
