/*
 * Weather info whose value is whatever WeatherManager.getWeather returned last.
 */
package com.fentalix.screensaver.view.saver.infor;

public final class WeatherInfo extends InfoValue {
}
