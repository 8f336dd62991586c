package com.fentalix.screensaver.view.saver.infor;

import android.telephony.PhoneStateListener;

/**
 * Mobile data activity (in / out) tells the WIFIGPRS listeners that the status may show it.
 */
final class DataActivityListener extends PhoneStateListener {

  private InformationCenter center;

  DataActivityListener(InformationCenter center) {
    this.center = center;
  }

  @Override
  public void onDataActivity(int direction) {
    center.notifyListeners(InformationCenter.Flag.STATUS, InformationCenter.Concern.WIFIGPRS);
  }
}
