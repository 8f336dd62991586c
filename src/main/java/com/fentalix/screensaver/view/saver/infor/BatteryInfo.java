/*
 * Battery info: NetWorkBroadcast stores the status as code and the percentage as value.
 */
package com.fentalix.screensaver.view.saver.infor;

public final class BatteryInfo extends InfoValue {

}
