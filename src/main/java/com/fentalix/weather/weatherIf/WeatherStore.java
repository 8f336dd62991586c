/*
 * Persists one WeatherInfo as string entries in the app's private "weather" SharedPreferences, one
 * key per field, and reads it back; a static helper also pulls the first picture name out of a
 * welcome XML stream. saveWeather and loadWeather use the same fourteen keys, so a field added to
 * one must be added to the other. saveWeather writes the city name from LocationWrapper's current
 * location rather than from the WeatherInfo, and passes both image values through
 * WeatherUtils.convertImageName, so loaded images are the converted names.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.fentalix.controler.tools.log.Logger;
import com.fentalix.da.wrapper.LocationWrapper;
import com.fentalix.screensaver.view.content.welcome.bean.WelcomeContent;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 天气文档存取类
 * 
 */
public class WeatherStore {

    /**
     * 保存数据
     */
    private SharedPreferences prefs;
    private Context context;

    /**
     * 默认的构造函数
     */
    public WeatherStore() {
        super();
    }

    /**
     * 重载的构造函数
     * 
     * @param c
     *            上下文环境
     */
    protected WeatherStore(Context c) {
        // 获取应用程序内的共享数据引用
        this.prefs = c.getApplicationContext().getSharedPreferences("weather",
                Context.MODE_PRIVATE);
        // The application context is kept in place of the caller's, so the store does not hold on
        // to a shorter-lived context such as an Activity; the no-argument constructor leaves prefs
        // null.
        this.context = c.getApplicationContext();

    }

    /**
     * 获取首张图片
     * 
     * @param inputStream
     *            输入流
     * @return 首张图片对象
     */
    public static WelcomeContent parseFirstPicture(
            InputStream inputStream) {

        WelcomeContent content = null;

        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            // The content object is created only after setInput succeeds, so a stream the parser
            // rejects yields null, while a failure later in the document yields a WelcomeContent
            // with whatever was set.
            parser.setInput(inputStream, "utf-8"); // 设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            content = new WelcomeContent();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                String elementName = parser.getName();

                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // firsttext and firsturl are read past with nextText and discarded; only
                    // firstpicture is kept, and a later firstpicture element replaces an earlier
                    // one.
                    if ("firsttext".equals(elementName)) {
                        parser.nextText();
                    }
                    if ("firstpicture".equals(elementName)) {

                        String picture = parser.nextText();

                        content.setFirstPicture(picture);

                    }
                    if ("firsturl".equals(elementName)) {
                        parser.nextText();
                    }

                    break;
                case XmlPullParser.END_TAG:
                    parser.getName();
                    break;
                default:
                    break;
                }
                eventType = parser.next();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 获取天气
     * 
     * @return 加载的天气
     */
    protected final WeatherInfo loadWeather() {
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            // A key that was never written loads as null, so an empty store returns a WeatherInfo
            // with every field null. A key saved with another type makes getString throw, and the
            // catch below then leaves the remaining fields unset.
            weatherInfo.setCity(this.prefs.getString("City", null));
            weatherInfo.setCityCode(this.prefs.getString("CityCode", null));

            weatherInfo.setTempHigh(this.prefs.getString("TempHigh",
                    null));
            weatherInfo.setTempLow(this.prefs.getString("TempLow",
                    null));
            weatherInfo.setWeatherStr(this.prefs.getString("WeatherStr",
                    null));
            weatherInfo.setDayWeatherImage(this.prefs.getString("DayWeatherImage",
                    null));
            weatherInfo.setNightWeatherImage(this.prefs.getString("NightWeatherImage",
                    null));
            weatherInfo.setPublishTime(this.prefs.getString("PublishTime",
                    null));
            weatherInfo.setValidateTime(this.prefs.getString("ValidateTime",
                    null));
            weatherInfo.setCurrentTime(this.prefs.getString("CurrentTime",
                    null));
            weatherInfo.setTempNow(this.prefs.getString("TempNow",
                    null));
            weatherInfo.setSd(this.prefs.getString("SD",
                    null));
            weatherInfo.setWd(this.prefs.getString("WD",
                    null));
            weatherInfo.setWs(this.prefs.getString("WS",
                    null));
            Logger.log(this, "getWeatherMemory");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherInfo;
    }

    /**
     * 保存天气
     * 
     * @param weatherInfo
     *            需要保存的天气对象
     */
    protected final void saveWeather(WeatherInfo weatherInfo) {
        // 定位对象
        LocationWrapper locator = 
            new LocationWrapper(this.context);
        // 获取编辑对象
        SharedPreferences.Editor editor = this.prefs.edit();
        // The City entry comes from the device location, not from the fetched forecast's city.
        editor.putString("City", locator.getLocation().getCity());
        editor.putString("CityCode", weatherInfo.getCityCode());

        editor.putString("TempHigh", weatherInfo.getTempHigh());
        editor.putString("TempLow", weatherInfo.getTempLow());
        editor.putString("WeatherStr", weatherInfo.getWeatherStr());
        editor.putString("DayWeatherImage", WeatherUtils
                .convertImageName(weatherInfo.getDayWeatherImage()));
        editor.putString("NightWeatherImage", WeatherUtils
                .convertImageName(weatherInfo.getNightWeatherImage()));
        editor.putString("PublishTime", weatherInfo.getPublishTime());
        editor.putString("ValidateTime", weatherInfo.getValidateTime());
        editor.putString("CurrentTime", weatherInfo.getCurrentTime());
        editor.putString("TempNow", weatherInfo.getTempNow());

        editor.putString("SD", weatherInfo.getSd());
        editor.putString("WD", weatherInfo.getWd());
        editor.putString("WS", weatherInfo.getWs());

        // commit writes synchronously and applies all fourteen entries together, so a reader does
        // not see half an update.
        editor.commit();
        Logger.log(this, "setWeatherMemory");
    }
}
