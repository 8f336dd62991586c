/*
 * Simulates a process restart: the ScreenCache singleton is filled, HelpProject saves its instance
 * state, the bundle goes through a Parcel, all three singletons are cleared, and a new HelpProject
 * started with the restored bundle must refill the cache with the same group, theme and
 * background.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import com.fentalix.screensaver.view.content.activity.HelpProject;
import com.fentalix.weather.weatherIf.ResourceStateSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** State save / restore: a screen recreated in a new process gets the cache back. */
@RunWith(RobolectricTestRunner.class)
public class StateRestoreTest {

    @Before
    public void newProcess() {
        // Clearing each static instance field leaves no singleton from before, as in a new
        // process; the method runs before each test and again mid-test.
        for (Class<?> type : new Class<?>[] {ScreenCache.class, ResourceStateSaver.class, LauncherManager.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
    }

    @Test
    public void recreatedScreenRestoresGroupsThemesAndBackgrounds() {
        ScreenCache cache = ScreenCache.getInstance(RuntimeEnvironment.getApplication());
        ScreenGroup group = new ScreenGroup("7");
        group.setTypeName("Nature");
        cache.setScreenResources(new ArrayList<>(java.util.Collections.singletonList(group)));
        CommonResource theme = new CommonResource();
        theme.setResourceId("101");
        theme.setResourceTitle("Lake");
        cache.addToGroup("7", theme);
        BgResource bg = new BgResource();
        bg.setName("bg1");
        cache.addBgResource(bg);

        Bundle saved = new Bundle();
        Robolectric.buildActivity(HelpProject.class).setup().saveInstanceState(saved);
        // Writing the bundle to a Parcel and reading it back makes every saved value really
        // serialized, as across processes; HelpProject's class loader is used to read its types
        // back.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(HelpProject.class.getClassLoader());
        newProcess();
        Robolectric.buildActivity(HelpProject.class).setup(restored);

        cache = ScreenCache.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("Nature", ((ScreenGroup) cache.getScreenResources().get(0)).getTypeName());
        CommonResource back = (CommonResource) cache.getGroup("7").get(0);
        assertEquals("Lake", back.getResourceTitle());
        // The id map must hold the very object stored in group 7, not a separate copy.
        assertSame(back, cache.getResourceMap().get("101"));
        assertEquals("bg1", ((BgResource) cache.getBgResources().get(0)).getName());
    }
}
