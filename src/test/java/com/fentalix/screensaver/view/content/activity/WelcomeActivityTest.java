/*
 * Starts the launcher against the shared stub server and waits until it hands off to
 * SPDetailActivity. The test checks the extras the launcher sets on that intent, that the launcher
 * finishes itself, and that group "-6" now holds the two bundled themes. The static singletons are
 * cleared first so that they are rebuilt for this test's application.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.screensaver.controler.content.ScreenCache;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.stubserver.StubServer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher loads the bundled themes and opens their detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void startLoadsBundledThemesAndOpensTheirDetail() throws Exception {
        StubServer.startShared();
        // Each class keeps a static field named instance; setting it to null makes the next
        // getInstance build a new object bound to the current Robolectric application instead of
        // one left over from an earlier test.
        for (Class<?> c : new Class<?>[] {ScreenResources.class, ScreenCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Polls up to 500 rounds of 20 ms, roughly 10 seconds, idling the main looper each round
        // so callbacks from background loading can run and start the next screen.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(next);
        assertEquals(SPDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("-2", next.getStringExtra("comResourceType"));
        assertTrue(next.getBooleanExtra("com.spdetail.init", false));
        assertEquals("welcome_activity", next.getStringExtra("com.from.class"));
        assertTrue(welcome.isFinishing());
        // By the time the detail screen is launched, the bundled themes have been loaded into
        // ScreenResources under group "-6".
        assertEquals(2, ScreenResources.getInstance(app).getGroupResources("-6").size());
    }
}
