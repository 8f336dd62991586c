package com.fentalix.screensaver.view.saver.infor;

/**
 * What an InforListener is registered for; NULL registers nothing.
 */
public enum InformationCenter$Concern {
  NULL, TIME, DATE, WEEK, BATTERY, WIFIGPRS, WEATHER
}
