/*
 * Screen state info: code 0 after screen on, 1 after screen off.
 */
package com.fentalix.screensaver.view.saver.infor;

  public final class ScreenInfo extends InfoValue {
    
  }
