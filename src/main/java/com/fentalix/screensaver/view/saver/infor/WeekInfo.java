/*
 * Week info holding a Calendar, refreshed together with the date info.
 */
package com.fentalix.screensaver.view.saver.infor;

  public final class WeekInfo extends InfoValue {
    
  }
