/*
 * Receiver that InformationCenter registers: each broadcast updates the matching static info
 * holder and notifies the listeners of the related Concern. The screen actions are checked in
 * their own if, apart from the chain that follows, and are reported as STATUS changes under TIME.
 */
package com.fentalix.screensaver.view.saver.infor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fentalix.weather.WeatherManager;

import java.util.Calendar;

/**
 * <p>文件描述：广播接收者<p>
 */
class NetWorkBroadcast extends BroadcastReceiver {

    private InformationCenter center;

    NetWorkBroadcast(InformationCenter center) {
      this.center = center;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(Intent.ACTION_SCREEN_ON)) {
        InformationCenter.screenInfo.setCode(0);
        center.notifyListeners(InformationCenter.Flag.STATUS, InformationCenter.Concern.TIME);
      } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
        InformationCenter.screenInfo.setCode(1);
        center.notifyListeners(InformationCenter.Flag.STATUS, InformationCenter.Concern.TIME);
      }
      // RSSI is stored only while the Wi-Fi connection has a BSSID, and listeners are told only
      // then.
      if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) { // wifi信号发生变化
        WifiInfo wifiInfo = center.wifiManager.getConnectionInfo();
        if (wifiInfo.getBSSID() != null) {
          int signalInt = wifiInfo.getRssi();
          InformationCenter.wifiInfo.setValue(signalInt);
          center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.WIFIGPRS);
        }
      } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        // Fetched on each connectivity broadcast and stored in the center.
        center.connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        State stateWifi = center.connectivityManager.getNetworkInfo(
            ConnectivityManager.TYPE_WIFI).getState();
        // Codes: 2 means Wi-Fi connected, 1 mobile connected, 0 mobile disconnected, and 3 stays
        // when neither applies, such as a mobile link still connecting.
        if (State.CONNECTED == stateWifi) {
          InformationCenter.wifiInfo.setCode(2);
          WifiInfo wifiInfo = center.wifiManager.getConnectionInfo();
          if (wifiInfo.getBSSID() != null) {
            int signalInt = wifiInfo.getRssi();
            InformationCenter.wifiInfo.setValue(signalInt);
          }
          // With Wi-Fi connected, STATUS listeners are notified here and again below, so they run
          // twice.
          center.notifyListeners(InformationCenter.Flag.STATUS, InformationCenter.Concern.WIFIGPRS);
        } else {
          InformationCenter.wifiInfo.setCode(3);
          // A device without mobile data has no mobile network info: it counts as disconnected.
          NetworkInfo mobileInfo = center.connectivityManager.getNetworkInfo(
              ConnectivityManager.TYPE_MOBILE);
          State stateMobile = mobileInfo == null ? State.DISCONNECTED : mobileInfo.getState();
          if (State.CONNECTED == stateMobile) {
            InformationCenter.wifiInfo.setCode(1);
          } else if (State.DISCONNECTED == stateMobile) {
            InformationCenter.wifiInfo.setCode(0);
          }
        }
        // Both notifications follow every connectivity broadcast, whichever code was set.
        center.notifyListeners(InformationCenter.Flag.STATUS, InformationCenter.Concern.WIFIGPRS);
        center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.WIFIGPRS);
      } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
        // Level and scale are floats so the percentage is not cut by integer division: level 45 of
        // scale 50 gives 90.
        float level = intent.getIntExtra("level", 0);
        int status = intent.getIntExtra("status", 0);
        float scale = intent.getIntExtra("scale", 0);
        // The battery status extra becomes the code, and the computed percentage becomes the
        // value.
        InformationCenter.batteryInfo.setCode(status);
        InformationCenter.batteryInfo.setValue(Integer
            .valueOf((int) (level * 100 / scale)));
        center.notifyListeners(InformationCenter.Flag.STATUS, InformationCenter.Concern.BATTERY);
        center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.BATTERY);
      } else if (action.equals("show_weather_action_on")) {
        WeatherManager weatherManager = WeatherManager
            .getInstance(center.context);
        InformationCenter.weatherInfo.setValue(weatherManager.getWeather(center.context));
        center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.WEATHER);
      } else if (action.equals(Intent.ACTION_TIME_TICK)) {
        // Time ticks arrive each minute, so TimeInfo gets a fresh Calendar once a minute.
        InformationCenter.timeInfo.setValue(Calendar.getInstance());
        center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.TIME);
      } else if (action.equals(Intent.ACTION_DATE_CHANGED)) {
        // A date change refreshes both date and week, then notifies each Concern.
        InformationCenter.dateInfo.setValue(Calendar.getInstance());
        InformationCenter.weekInfo.setValue(Calendar.getInstance());
        center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.DATE);
        center.notifyListeners(InformationCenter.Flag.VALUE, InformationCenter.Concern.WEEK);
      }
    }
  }
