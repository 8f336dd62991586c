/*
 * Checks weather updates against StubServer, using a broadcast counter to know when each update
 * has ended. setUp starts the server and counts every "show_weather_action_on" broadcast into
 * shown. awaitShown runs one step, then waits for exactly one new broadcast. Results are read back
 * through WeatherManager.getWeather, and one test writes the "weather" SharedPreferences directly
 * to plant a record and its ValidateTime.
 */
package com.fentalix.weather.weatherIf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fentalix.stubserver.StubServer;
import com.fentalix.weather.WeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Weather updates against the stand-in weather server, as the lock screen drives them. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {

    private Application app;
    /**
     * onReceive is delivered on the main looper, which under Robolectric is the test's own thread,
     * so shown only changes while the test sends broadcasts or idles the looper.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        StubServer.startShared();
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                shown++;
            }
        }, new IntentFilter("show_weather_action_on"));
    }

    /** Runs one step and waits for the show_weather_action_on it ends with. */
    private void awaitShown(Runnable step) throws InterruptedException {
        int before = shown;
        step.run();
        // Up to 200 rounds of 25 ms, about 5 s: the sleep gives work on other threads time, and
        // idle() then delivers queued broadcasts; the loop ends as soon as shown moves.
        for (int i = 0; i < 200 && shown == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one new broadcast: none within the wait, or two delivered in the same idle,
        // fails the step.
        assertEquals(before + 1, shown);
    }

    private void screenOn() throws InterruptedException {
        awaitShown(() -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)));
    }

    private WeatherInfo weather() {
        return WeatherManager.getInstance(app).getWeather(app);
    }

    @Test
    public void screenOnFetchesDefaultCityAndStoresIt() throws Exception {
        // Only the creation of the manager matters here; it happens before SCREEN_ON is sent.
        WeatherManager.getInstance(app);
        screenOn();
        WeatherInfo w = weather();
        // No city was stored and LocationWrapper names none, so the code fetched is 101010100; the
        // values below are what StubServer serves for it.
        assertEquals("101010100", w.getCityCode());
        assertEquals("-2", w.getTempLow());
        assertEquals("6", w.getTempHigh());
        assertEquals("3", w.getTempNow());
        assertEquals("晴", w.getWeatherStr());
        assertEquals("weather_d0", w.getDayWeatherImage());
        assertEquals("weather_n0", w.getNightWeatherImage());
        // ValidateTime is a millisecond timestamp string in the future, the moment the stored
        // record expires.
        assertTrue(Long.parseLong(w.getValidateTime()) > System.currentTimeMillis());
    }

    @Test
    public void unknownCityOrNoNetworkAnnouncesWithoutFetching() throws Exception {
        WeatherService service = new WeatherService(app);
        // An unknown code still ends with the broadcast but stores nothing.
        awaitShown(() -> service.updateWeather("999999999"));
        // With no active network, NetworkChecker reports type 0, so this update is also announced
        // without a fetch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        awaitShown(() -> service.updateWeather("101010100"));
        assertNull(weather().getCityCode());
        // Neither call stored a record or showed a toast, unlike a failed fetch.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void badAnswerKeepsPreviousRecordAndWarns() throws Exception {
        WeatherService service = new WeatherService(app);
        awaitShown(() -> service.updateWeather("101020100"));
        // Guangzhou is in the city database, but the stand-in has no data for it: 404.
        awaitShown(() -> service.updateWeather("101280101"));
        // The failed fetch for 101280101 left the earlier record for 101020100 in place and only
        // showed the failure toast.
        assertEquals("101020100", weather().getCityCode());
        assertEquals("7", weather().getTempLow());
        assertEquals("12", weather().getTempHigh());
        assertEquals("天气获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyExpiredRecordIsFetchedAgain() throws Exception {
        WeatherManager.getInstance(app);
        // commit writes synchronously, so the planted record, valid for another 60 s, is in place
        // before SCREEN_ON.
        app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit()
                .putString("CityCode", "101020100").putString("TempLow", "old")
                .putString("ValidateTime", Long.toString(System.currentTimeMillis() + 60000)).commit();
        screenOn();
        // The record was still valid, so no fetch replaced the planted value.
        assertEquals("old", weather().getTempLow());
        // One millisecond in the past makes the same record expired, so the next screen-on fetches
        // 101020100 again and TempLow becomes the served 7.
        app.getSharedPreferences("weather", Context.MODE_PRIVATE).edit()
                .putString("ValidateTime", Long.toString(System.currentTimeMillis() - 1)).commit();
        screenOn();
        assertEquals("7", weather().getTempLow());
    }
}
