/*
 * Decides whether the stored weather is still fresh, and either announces it with the
 * show_weather_action_on broadcast or starts a background refresh. refreshWeatherState loads the
 * saved WeatherInfo, compares its ValidateTime with the clock, and on expiry calls updateWeather
 * with the stored city code. updateWeather sets the package-visible cityCode field and starts a
 * thread running WeatherUpdateTask, which reads cityCode and context from this object. An instance
 * made with the no-argument constructor has no store, broadcast helper or context.
 */
package com.fentalix.weather.weatherIf;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.controler.tools.log.Logger;
import com.fentalix.da.wrapper.WrapperManager;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.weather.utils.DefineBroadcast;

import java.util.Date;

/**
 * 天气的管理类。负责获取天气。加载天气数据
 * 
 */
public class WeatherService {
    /**
     * 天气数据存取
     */
    private WeatherStore store;
    private DefineBroadcast broadcast;
    /**
     * 城市编码
     */
    String cityCode;
    Context context;

    /**
     * 默认的构造函数
     * 
     */
    public WeatherService() {
    }

    /**
     * 重载的构造函数
     * 
     * @param context
     */
    public WeatherService(Context context) {
        // The instance methods depend on these three fields, so only this constructor yields a
        // usable service.
        broadcast = new DefineBroadcast(context);
        store = new WeatherStore(context);
        this.context = context;
    }

    /**
     * 释放资源
     * 
     * @param c
     *            上下文环境
     */
    public static void releaseResources(Context c) {
        // This static teardown releases shared singletons for the given context and needs no
        // WeatherService instance.
        ScreenResources.getInstance(c).releaseData();
        EntryConfig.getInstance(c).release();
        try {
            WrapperManager.getInstance(c).release();
        } catch (Exception e) {
        }
        try {
            WrapperManager.getInstance(c).release();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得之前保存的数据
     * 
     * @param context
     *            上下文环境
     * @return 天气对象
     */
    public final WeatherInfo getCachedWeather(Context context) {
        return this.store.loadWeather();
    }

    /**
     * 注册广播接收者
     */
    public final void registerReceiver() {
        this.broadcast.register();
    }

    /**
     * 更新天气
     * 
     * @param cityCode
     *            城市编码
     */
    public final void updateWeather(String cityCode) {
        // The field is set before the thread starts because the task reads it instead of receiving
        // the code, so a second call before the first thread reads it changes the code that thread
        // uses.
        this.cityCode = cityCode;
        WeatherUpdateTask task = new WeatherUpdateTask(this);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * 注销广播接收者
     */
    public final void unregisterReceiver() {
        this.broadcast.unregister();
    }

    /**
     * 刷新数据状态
     */
    public final void refreshWeatherState() {
        Logger.log(this, this.context.getString(ResourceUtil
                .getStringId(this.context, "weather_location_use")));
        // 获取保存的天气对象
        WeatherStore store = new WeatherStore(this.context);
        WeatherInfo weatherInfo = store.loadWeather();
        boolean useWeather = true;
        // 检查天气的有效期是否已经过期
        String validateTime = weatherInfo.getValidateTime();
        // With no saved ValidateTime, as before the first successful fetch, the stored weather is
        // treated as usable and shown. Otherwise the value must be a decimal millisecond string as
        // saveWeather writes it.
        if (validateTime != null) {
            // 当前时间
            long nowTime = System.currentTimeMillis();
            System.out.println("当前时间" + new Date(nowTime));
            // 有效时间
            long validUntil = Long.parseLong(validateTime);
            System.out.println("有效期" + new Date(validUntil));
            // Expiry is inclusive: a validity of 1000 with the clock at 1000 counts as expired and
            // triggers a refetch.
            if (validUntil <= nowTime) {
                useWeather = false;
            }
        }

        if (useWeather) {
            Logger.log(this, this.context
                    .getString(ResourceUtil
                            .getStringId(this.context, "weather_weatherIf_use")));
            Intent intent = new Intent("show_weather_action_on");
            this.context.sendBroadcast(intent);
        } else {
            Logger.log(this, this.context
                    .getString(ResourceUtil
                            .getStringId(this.context, "weather_weatherIf_nouse")));
            // The refresh reuses the city code saved with the last weather, and the new data is
            // announced by the task's own broadcast when it finishes.
            this.updateWeather(this.store.loadWeather().getCityCode());
        }
    }

}
