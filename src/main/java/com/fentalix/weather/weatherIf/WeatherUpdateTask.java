/*
 * Runs one weather refresh on the thread started by WeatherService.updateWeather, reading the
 * service's context and cityCode fields directly. It fetches and saves only when the code is found
 * in the city.db database and the network is available. It then always sends
 * show_weather_action_on, so listeners redraw from whatever is stored.
 */
package com.fentalix.weather.weatherIf;

import android.content.Intent;
import android.os.Looper;

import com.fentalix.da.wrapper.NetworkChecker;
import com.fentalix.weather.db.CityDao;

/**
 * 天气更新
 * 
 */
final class WeatherUpdateTask implements Runnable {

    /**
     * 天气服务对象
     */
    private WeatherService service;

    /**
     * 启动线程
     * 
     * @param service
     *            天气服务对象
     */
    WeatherUpdateTask(WeatherService service) {
        super();
        this.service = service;
    }

    /*
     * 执行更新
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // 为当前线程初始化looper 
        Looper.prepare();
        // 从网络拉取天气
        boolean isCity;
        // Looper.prepare above lets fetchAndSave create its error Toast on this thread, and since
        // preparing twice on one thread throws, each run needs a fresh thread.
        CityDao cityDao = new CityDao(this.service.context, "city.db");
        isCity = cityDao.containsCity(this.service.cityCode);
        if (isCity
                && NetworkChecker
                        .isNetworkAvailable(this.service.context)) {
            WeatherFetcher fetcher = new WeatherFetcher(
                    this.service.context, this.service.cityCode);
            fetcher.fetchAndSave();
        }
        Intent intent = new Intent("show_weather_action_on");
        // 发送广播，显示天气
        this.service.context.sendBroadcast(intent);
    }
}
