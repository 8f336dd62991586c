/*
 * Time info whose value is the Calendar refreshed on each time tick.
 */
package com.fentalix.screensaver.view.saver.infor;

public final class TimeInfo extends InfoValue {

}
