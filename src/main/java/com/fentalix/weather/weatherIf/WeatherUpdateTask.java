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
    private WeatherService contextService;

    /**
     * 启动线程
     * 
     * @param service
     *            天气服务对象
     */
    WeatherUpdateTask(WeatherService service) {
        super();
        this.contextService = service;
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
        CityDao helper = new CityDao(this.contextService.context, "city.db");
        // Only codes found in the local city database are fetched.
        isCity = helper.containsCity(this.contextService.cityCode);
        // Without a known city or a network connection, the fetch is skipped and only the
        // broadcast below is sent.
        if (isCity
                && NetworkChecker
                        .isNetworkAvailable(this.contextService.context)) {
            WeatherFetcher fetcher = new WeatherFetcher(
                    this.contextService.context, this.contextService.cityCode);
            // fetchAndSave may show a Toast, which requires the Looper prepared at the start of
            // run on this thread.
            fetcher.fetchAndSave();
        }
        // Sent whether or not the fetch succeeded, so receivers redraw from whatever data is
        // currently cached.
        Intent intent = new Intent("show_weather_action_on");
        // 发送广播，显示天气
        this.contextService.context.sendBroadcast(intent);
    }
}
