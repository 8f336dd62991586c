/*
 * Date info whose value is the Calendar stored at refresh or on a date change.
 */
package com.fentalix.screensaver.view.saver.infor;

  public final class DateInfo extends InfoValue {
    
  }
