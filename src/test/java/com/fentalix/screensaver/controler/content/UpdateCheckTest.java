/*
 * Runs ScreenSaverManager's update check against the shared StubServer and checks the broadcasts
 * and activity starts that follow. setUp clears the static "instance" before getInstance, so the
 * manager is bound to this test's application. Each test starts a check with setAuto or
 * sendCommand, then polls with await until the expected broadcast action appears. Some tests then
 * call launchCloseScreen to see what the app opens or broadcasts after that result. tearDown puts
 * "fentalix.server" back, because one test points it at a temporary directory.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Update check and commands: the version file on the stand-in against meta-data "update". */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String server;
    private ScreenSaverManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startShared();
        // A fresh manager on this test's application, as in a new process.
        ReflectionHelpers.setStaticField(ScreenSaverManager.class, "instance", null);
        manager = ScreenSaverManager.getInstance(app);
    }

    @After
    public void tearDown() {
        // Restores the server URL after brokenVersionFileIsAFailedCheck swaps it for a file: URI.
        // System properties outlive a single test in the same JVM.
        System.setProperty("fentalix.server", server);
    }

    @Test
    public void newerVersionIsReportedWithItsUpdatePage() throws Exception {
        // An automatic check: the result broadcast must carry isauto true. The server's version 2
        // is newer than the installed 1, as the message read below states.
        manager.setAuto(true);
        Intent update = await("screen_has_update");
        assertEquals("2", update.getStringExtra("id"));
        assertTrue(update.getBooleanExtra("isauto", false));
        // A found update also records the server's version in the "screensaver" preferences under
        // the command's key.
        assertEquals("2", manager.context.getSharedPreferences("screensaver", 0).getString("dasi", null));
        // The "value" extra is a URL, not text. read fetches its body so the message can be
        // checked.
        assertTrue(read(update.getStringExtra("value")).contains("dasi: version 2 is newer than yours (1)"));

        // After an update has been reported, closing the screen opens the update page as an
        // ACTION_VIEW intent on the server's URL.
        manager.launchCloseScreen();
        Intent page = awaitActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server + "/shareApk.html?source=weibo", page.getDataString());
    }

    @Test
    public void sameVersionIsNoUpdate() throws Exception {
        // Raises the installed "update" meta-data in the shadow package info to 2, equal to the
        // server's version, so the check finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("update", 2);
        // A manual check, yet the broadcast still has an isauto extra; only its presence is
        // asserted.
        manager.setAuto(false);
        assertTrue(await("screen_no_update").hasExtra("isauto"));
    }

    @Test
    public void brokenVersionFileIsAFailedCheck() throws Exception {
        // A temporary tree that mirrors the server's path file/downloadXml/apkVersion.xml, holding
        // a version that is not a number.
        File root = Files.createTempDirectory("update").toFile();
        File file = new File(root, "file/downloadXml/apkVersion.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<apkVersion><dasi>two</dasi></apkVersion>".getBytes(StandardCharsets.UTF_8));
        // toURI ends a directory with "/". Stripping it lets server + "/file/..." resolve with one
        // slash.
        System.setProperty("fentalix.server", root.toURI().toString().replaceAll("/$", ""));

        // A check that cannot parse the version broadcasts the fail action. Closing the screen
        // afterwards broadcasts check_updata_failed instead of opening a page.
        manager.sendCommand("dasi");
        await("screen_check_uodate_fail");
        manager.launchCloseScreen();
        await("check_updata_failed");
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s). Each pass idles the main looper so posted
     * results run, then scans every broadcast sent so far. An intent sent before await was called
     * is therefore still found, and the first matching one wins.
     */
    private Intent await(String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        // fail throws an AssertionError; the return below only satisfies the compiler.
        fail("no broadcast " + action);
        return null;
    }

    /**
     * Same polling as await. getNextStartedActivity removes the intent it returns, so each started
     * activity is seen once.
     */
    private Intent awaitActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        fail("no activity started");
        return null;
    }

    /**
     * Opens the URL with java.net, which handles http: and file: alike, and decodes the whole body
     * as UTF-8.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
