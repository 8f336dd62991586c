/*
 * Downloads the daily forecast and the current conditions for one city code, fills a single
 * WeatherInfo with both, and persists it only when both downloads succeed. A static helper also
 * parses the help XML resource into a HelpInfo. fetchAndSave calls fetchCityWeather and then
 * fetchRealtimeWeather; each fetches a JSON text through ResourceStateSaver.openHttpStream and
 * writes into the shared weatherInfo field. Because && short-circuits, the current-conditions
 * request is sent only after the forecast succeeded. On failure a Toast is shown, so fetchAndSave
 * must run on a thread with a prepared Looper, as WeatherUpdateTask provides.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.widget.Toast;

import com.fentalix.controler.tools.help.HelpInfo;
import com.fentalix.controler.tools.help.HelpItem;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.screensaver.controler.content.UpdateConfig;
import com.fentalix.weather.common.WeatherConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 天气获取类
 * 
 */
public class WeatherFetcher {
    /**
     * 城市编码
     */
    private String cityCode;
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 天气
     */
    private WeatherInfo weatherInfo;

    /**
     * 默认的构造函数
     * 
     */
    public WeatherFetcher() {
    }

    /**
     * 重载的构造函数
     * 
     * @param context
     *            上下文环境
     * @param cityCode
     *            城市编码
     */
    protected WeatherFetcher(Context context, String cityCode) {
        // This constructor gives fetchAndSave its context, city code and an empty WeatherInfo,
        // while the public no-argument one leaves all three null.
        this.context = context;
        this.cityCode = cityCode;
        this.weatherInfo = new WeatherInfo();
    }

    /**
     * 通过xml文件解析，加载帮助信息
     * 
     * @param context
     *            上下文环境
     * @return 帮助信息对象
     */
    public static HelpInfo loadHelpItems(Context context) {
        HelpInfo helpInfo = new HelpInfo();
        List<HelpItem> itemList = new ArrayList<HelpItem>();
        // The XML resource is found by name at run time through ResourceUtil.
        XmlResourceParser parser = context.getResources().getXml(
                ResourceUtil.getXmlId(context, "help"));
        HelpItem item = null;
        try {
            // This is a pull loop: the switch handles the current event and parser.next() at the
            // bottom advances, so each branch must leave the parser on an event it has finished
            // with.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();

                switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    if ("help".equals(tagName)) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i)
                                    .equals("buttonText")) {
                                @SuppressWarnings("unused")
                                String buttonText = parser.getAttributeValue(i);
                            }
                            if (parser.getAttributeName(i)
                                    .equals("spaceLine")) {
                                @SuppressWarnings("unused")
                                String spaceLine = parser.getAttributeValue(i);
                            }
                            if (parser.getAttributeName(i).equals("title")) {
                                @SuppressWarnings("unused")
                                String title = parser.getAttributeValue(i);
                            }
                            if (parser.getAttributeName(i).equals("type")) {
                                @SuppressWarnings("unused")
                                String type = parser.getAttributeValue(i);
                            }
                        }
                    }
                    // Each item start tag begins a new HelpItem, and title and message tags write
                    // into the current one, so they must appear inside an item.
                    if ("item".equals(tagName)) {
                        item = new HelpItem();
                    }
                    if ("title".equals(tagName)) {
                        item.setTitle(parser.nextText());
                    }
                    if ("message".equals(tagName)) {
                        // nextText leaves the parser on the element's end tag. The text is trimmed
                        // and each run of whitespace becomes one newline, so "  Tap  the\n  screen
                        // " is stored as "Tap\nthe\nscreen".
                        String message = parser.nextText().trim();
                        item.setMessage(message.replaceAll("\\s+", "\n"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("item".equals(tagName)) {
                        // An item is added only at its end tag, and the list is attached to the
                        // HelpInfo only at the help end tag, so a document that stops early
                        // returns a HelpInfo without items.
                        itemList.add(item);
                    }
                    if ("help".equals(tagName)) {
                        helpInfo.setItems(itemList);
                    }
                    break;
                default:
                    break;
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are printed and the partly built HelpInfo is returned, and the
            // parser is still closed on that path.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        parser.close();
        return helpInfo;
    }

    /**
     * 获取城市天气
     * 
     * @return 是否执行成功
     */
    private boolean fetchCityWeather() {
        // UpdateConfig.server receives the default base address, and its result becomes the host
        // for the forecast path, with the city code as the file name.
        String urlStr = UpdateConfig.server("http://www.weather.com.cn") + "/data/cityinfo/"
                + this.cityCode + ".html";
        InputStream in = ResourceStateSaver.openHttpStream(urlStr);
        try {
            // 获取流，进行解析
            if (in != null) {
                // Lines are joined with no separator, which leaves the JSON valid because line
                // breaks outside strings are only whitespace there.
                String text = "";
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        text += line;
                    }
                }
                JSONObject jsonObject = new JSONObject(text);
                JSONObject weatherInfoObject = jsonObject
                        .getJSONObject("weatherinfo");
                String city = weatherInfoObject.getString("city");
                weatherInfo.setCity(city);
                String cityid = weatherInfoObject.getString("cityid");
                weatherInfo.setCityCode(cityid);
                String temp1 = weatherInfoObject.getString("temp1");
                String temp2 = weatherInfoObject.getString("temp2");
                // temp1 and temp2 are not assumed to be in order; WeatherUtils.isFirstLower
                // decides which is the low one, so a response whose temp1 is the higher value
                // still stores temp1 as TempHigh. Both values go through stripTemp first.
                boolean isFirstLower = WeatherUtils.isFirstLower(temp1, temp2);
                if (isFirstLower) {
                    weatherInfo.setTempLow(WeatherUtils.stripTemp(temp1));
                    weatherInfo.setTempHigh(WeatherUtils.stripTemp(temp2));
                } else {
                    weatherInfo.setTempLow(WeatherUtils.stripTemp(temp2));
                    weatherInfo.setTempHigh(WeatherUtils.stripTemp(temp1));
                }
                String weatherStr = weatherInfoObject.getString("weather");
                weatherInfo.setWeatherStr(weatherStr);
                String img1 = weatherInfoObject.getString("img1");
                weatherInfo.setDayWeatherImage(img1);
                String img2 = weatherInfoObject.getString("img2");
                weatherInfo.setNightWeatherImage(img2);
                String ptime = weatherInfoObject.getString("ptime");
                weatherInfo.setPublishTime(ptime);
                // Both times are stored as decimal millisecond strings. ValidateTime is now plus
                // WeatherConfig.VALID_TIME, and refreshWeatherState parses it back with
                // Long.parseLong to decide whether to refetch.
                long time = System.currentTimeMillis();
                weatherInfo.setCurrentTime(Long.toString(time));
                time += WeatherConfig.VALID_TIME;
                weatherInfo.setValidateTime(Long.toString(time));
                return true;
            }
        } catch (Exception e) {
            // A missing key, bad JSON or a read error ends here with false, and any fields set
            // before the failure stay in weatherInfo.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取实时天气
     * 
     * @return 是否执行成功
     */
    private boolean fetchRealtimeWeather() {
        String urlStr = UpdateConfig.server("http://www.weather.com.cn") + "/data/sk/" + this.cityCode
                + ".html";
        InputStream in = ResourceStateSaver.openHttpStream(urlStr);
        // A null stream, from a non-200 status or a network error, goes straight to false.
        if (in != null) {
            String text = "";
            BufferedReader reader;
            try {
                // 获取字符串
                reader = new BufferedReader(new InputStreamReader(in));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        text += line;
                    }
                }
                // 获取json对象
                JSONObject json = new JSONObject(text);
                // 获取weatherinfo节点的内容
                JSONObject weatherinfo = json
                        .getJSONObject("weatherinfo");
                // 获取temp节点内容
                String temp = weatherinfo
                        .getString("temp");
                // The current temperature is stored as received, without the stripTemp applied to
                // the forecast temperatures.
                weatherInfo.setTempNow(temp);
                // 湿度
                weatherInfo.setSd(weatherinfo
                        .getString("SD"));
                // 风向
                weatherInfo.setWd(weatherinfo
                        .getString("WD"));
                // 风力
                weatherInfo.setWs(weatherinfo
                        .getString("WS"));
                return true;
            } catch (IOException e) {
                // Only IOException and JSONException are caught here, whereas fetchCityWeather
                // catches every Exception.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 获取天气并保存
     */
    public final void fetchAndSave() {
        // Storing happens only when both fetches succeeded, so a WeatherInfo left partly filled by
        // a failure is not saved.
        if (this.fetchCityWeather() && this.fetchRealtimeWeather()) {
            WeatherStore store = new WeatherStore(this.context);
            store.saveWeather(this.weatherInfo);
        } else {
            // The error message is looked up by name through ResourceUtil.
            Toast.makeText(
                    this.context,
                    this.context
                            .getString(ResourceUtil.getStringId(this.context, "weather_weather_error")),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
