/*
 * Keeps the three-hour validity period, 3 × 60 × 60 × 1000 = 10,800,000 ms.
 */
package com.fentalix.weather.common;

/**
 * 天气配置
 */
public final class WeatherConfig {

    /**
     * 天气记录的有效期（毫秒）：三小时
     */
    public static final long VALID_TIME = 3 * 60 * 60 * 1000L;

    private WeatherConfig() {
    }
}
