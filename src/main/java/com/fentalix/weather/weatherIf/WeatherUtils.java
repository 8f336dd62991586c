/*
 * Static helpers that reduce temperature text to signed integers for comparison and map weather
 * image file names to names prefixed with "weather_".
 */
package com.fentalix.weather.weatherIf;

/**
 * 天气数据工具：温度去单位、比较高低，图片编号转为锁屏所画图片名。
 */
public final class WeatherUtils {

    private WeatherUtils() {
    }

    /**
     * 去掉温度的单位，如 "-3℃" 得 "-3"
     */
    public static String stripTemp(String temp) {
        // Keeps only digits and minus signs; a null temp throws NullPointerException.
        return temp.replaceAll("[^0-9-]", "");
    }

    /**
     * 第一个温度是否低于第二个；不是数字时抛出 NumberFormatException
     */
    public static boolean isFirstLower(String temp1, String temp2) {
        return Integer.parseInt(stripTemp(temp1)) < Integer.parseInt(stripTemp(temp2));
    }

    /**
     * 图片编号转为图片名，如 "d0.gif" 得 "weather_d0"；null 保持 null
     */
    public static String convertImageName(String image) {
        if (image == null) {
            return null;
        }
        int dot = image.indexOf('.');
        // Cuts at the first dot, so "a.b.gif" gives "weather_a".
        return "weather_" + (dot < 0 ? image : image.substring(0, dot));
    }
}
