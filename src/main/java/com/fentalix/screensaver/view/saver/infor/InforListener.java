package com.fentalix.screensaver.view.saver.infor;

/**
 * Told by InformationCenter when the info it was added for changes.
 */
public interface InforListener {

  void onValueChanged();

  void onStatusChanged();
}
