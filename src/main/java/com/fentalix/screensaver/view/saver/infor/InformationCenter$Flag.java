package com.fentalix.screensaver.view.saver.infor;

/**
 * Which part of an info changed: VALUE its reading, STATUS its code.
 */
public enum InformationCenter$Flag {
  VALUE, STATUS
}
