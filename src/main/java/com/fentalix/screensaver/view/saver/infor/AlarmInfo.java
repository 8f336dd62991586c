/*
 * Turns the next-alarm string stored as its value into hour:minute text.
 */
package com.fentalix.screensaver.view.saver.infor;

import java.util.Set;
import java.util.TreeSet;

public final class AlarmInfo extends InfoValue {

  public String formatAlarm(int alarmTiming) {
    // for the date and time format
    if (getValue() != null && !((String) getValue()).equals("")) {
      String alarm = (String) getValue();
      String[] time = new String[3];
      // Every non-digit becomes a space and the text is split on whitespace, so "Mon 7:30" yields
      // the runs "", "7" and "30"; empty runs are skipped below.
      String[] digitRuns = alarm.trim().replaceAll("[^\\d]", " ")
          .split("\\s+");
      Set<Integer> alarmSet = new TreeSet<Integer>();
      int alarmPosition = 0;
      for (String piece : digitRuns) {
        if (piece.trim().equals("")) {
          continue;
        }
        alarmSet.add(Integer.parseInt(piece.trim()));
        time[alarmPosition] = piece.trim().toString();
        alarmPosition++;
      }
      StringBuilder buffer = new StringBuilder();
      // The first two digit runs are joined with a colon, so the example gives 7:30.
      return buffer.append(time[0]).append(":").append(time[1]).toString();
    } else {
      return "";
    }
  }

}
