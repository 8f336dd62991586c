/*
 * getInstance keeps one manager per application context, and each manager owns one WeatherService.
 * refresh asks the service to recheck the saved city's weather when the cache has a city code, and
 * otherwise fetches the first city from the city database.
 */
package com.fentalix.weather;

import android.content.Context;

import com.fentalix.weather.db.CityDao;
import com.fentalix.weather.weatherIf.WeatherInfo;
import com.fentalix.weather.weatherIf.WeatherService;

/**
 * 锁屏的天气：一个应用一个天气服务，屏幕点亮时（DefineBroadcast）按保存的城市刷新，
 * 未保存过城市时取城市数据库的默认城市。
 */
public final class WeatherManager {

    private static WeatherManager instance;

    private final Context context;
    private final WeatherService service;

    private WeatherManager(Context context) {
        this.context = context;
        this.service = new WeatherService(context);
        // The service's receiver is registered once, when a new manager is built.
        this.service.registerReceiver();
    }

    public static synchronized WeatherManager getInstance(Context c) {
        // 应用上下文变化（进程内重建应用）时重新建立
        if (instance == null || instance.context != c.getApplicationContext()) {
            instance = new WeatherManager(c.getApplicationContext());
        }
        return instance;
    }

    /**
     * 保存的天气，未获取过时各项为 null
     */
    public WeatherInfo getWeather(Context c) {
        return this.service.getCachedWeather(c);
    }

    /**
     * 刷新天气：有保存的城市时检查有效期（过期重新获取），否则获取默认城市的天气
     */
    public void refresh(Context c) {
        // The cached record's city code decides the branch, so the default city is fetched only
        // while no city code has been cached.
        if (this.service.getCachedWeather(c).getCityCode() != null) {
            this.service.refreshWeatherState();
        } else {
            // getDefaultCode gives null when the city table is empty, and that null goes to
            // updateWeather.
            this.service.updateWeather(new CityDao(this.context, "city.db").getDefaultCode());
        }
    }
}
