/*
 * Plain mutable record of one weather report: each value is a String that its setter stores and
 * its getter returns unchanged, with no parsing, validation or defaults, so a field never set
 * reads back as null.
 */
package com.fentalix.weather.weatherIf;

/**
 * 天气信息：城市、温度（最低/最高/实时）、天气描述、白天/夜间图片名、发布/获取/有效时间、湿度、风向、风力。
 */
public class WeatherInfo {
    private String city;
    private String cityCode;
    /**
     * Temperatures stay raw text here; WeatherUtils.stripTemp reduces one such as "-3℃" to "-3",
     * and WeatherUtils.isFirstLower throws NumberFormatException when a value holds no digits.
     */
    private String tempHigh;
    private String tempLow;
    private String tempNow;
    private String weatherStr;
    /**
     * Image fields can hold a file name such as "d0.gif", which WeatherUtils.convertImageName
     * turns into "weather_d0"; a null field stays null through that call.
     */
    private String dayWeatherImage;
    private String nightWeatherImage;
    /**
     * The three time fields are opaque strings: nothing in this class compares, parses or orders
     * them, so their format is whatever the caller stores.
     */
    private String publishTime;
    private String validateTime;
    private String currentTime;
    private String sd;
    private String wd;
    private String ws;

    /**
     * The getters and setters below only read and write the matching field; setters accept null
     * and replace any earlier value.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public String getTempNow() {
        return tempNow;
    }

    public void setTempNow(String tempNow) {
        this.tempNow = tempNow;
    }

    public String getWeatherStr() {
        return weatherStr;
    }

    public void setWeatherStr(String weatherStr) {
        this.weatherStr = weatherStr;
    }

    public String getDayWeatherImage() {
        return dayWeatherImage;
    }

    public void setDayWeatherImage(String dayWeatherImage) {
        this.dayWeatherImage = dayWeatherImage;
    }

    public String getNightWeatherImage() {
        return nightWeatherImage;
    }

    public void setNightWeatherImage(String nightWeatherImage) {
        this.nightWeatherImage = nightWeatherImage;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }
}
