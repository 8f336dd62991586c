/*
 * Connectivity info: the code holds the network state and the value holds the Wi-Fi RSSI.
 */
package com.fentalix.screensaver.view.saver.infor;

  public final class ConnectionInfo extends InfoValue {
    
  }
