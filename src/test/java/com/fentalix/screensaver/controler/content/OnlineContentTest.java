/*
 * Robolectric tests of the ScreenResources singleton against the shared stub server: paged theme
 * lists are loaded into groups through loadPreviewInto, themes and pictures download in the
 * background, and failures arrive as broadcasts. One receiver records every broadcast, broadcast
 * and value search that record by action and "id" extra, and waitFor polls until a condition
 * holds. A system property selects the server address, and tearDown puts back the stub's.
 */
package com.fentalix.screensaver.controler.content;

import static com.fentalix.screensaver.view.content.activity.LSClassActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentalix.controler.tools.MobileDataTool;
import com.fentalix.screensaver.controler.tools.DownloadListener;
import com.fentalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/** Theme download, online list pages and their errors, background lists. */
@RunWith(RobolectricTestRunner.class)
public class OnlineContentTest {

    private String server;
    private ScreenResources resources;
    /**
     * Every broadcast in arrival order; JUnit creates a new test instance per test, so it starts
     * empty each time.
     */
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @Before
    public void setUp() throws Exception {
        // startShared returns the stub server's base address, kept so tearDown can restore the
        // server property after a test points it elsewhere.
        server = StubServer.startShared();
        resources = ScreenResources.getInstance(RuntimeEnvironment.getApplication());
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"screen_resource_zip_loaded", "screen_err_bitmap_loaded",
                "screen_resource_nomore", "server_err", "download_err", "screen_bg_preview_loaded",
                "screen_s_preview_loaded"}) {
            filter.addAction(action);
        }
        resources.context.registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        System.setProperty("fentalix.server", server);
        resources.context.unregisterReceiver(receiver);
    }

    @Test
    public void downloadedThemeHasZipAndDescriptionAndJoinsLocalGroup() throws Exception {
        CommonResource theme = (CommonResource) loadList("-3", 1).get(0);

        resources.cacheResource(theme);
        // cacheResource downloads in the background; the theme counts as done once
        // isResourceCanUse reports "downloaded".
        waitFor(() -> "downloaded".equals(theme.isResourceCanUse()));

        assertTrue(new File(theme.getResourcePath()).length() > 0);
        // The description file written for the theme is parsed back and must give the same title,
        // type and skin flag.
        CommonResource described = MobileDataTool.parseResource(
                new FileInputStream(ResourcePaths.getDescriptionPath(theme, resources.context)), theme.getResourceId());
        assertEquals(theme.getResourceTitle(), described.getResourceTitle());
        assertEquals(theme.getResourceType(), described.getResourceType());
        assertEquals(theme.isSkin(), described.isSkin());
        assertTrue(resources.getGroupResources("-2").contains(theme));
        assertNotNull(broadcast("screen_resource_zip_loaded", theme.getResourceId()));

        // the app's start-up rescan finds it on disk
        resources.getGroupResources("-2").clear();
        // Group -2 was emptied just above, so the theme can only reappear by being read back from
        // its files.
        new ResourceManager(resources.context, false).loadLocalResources();
        assertTrue(resources.getGroupResources("-2").contains(theme));
    }

    @Test
    public void missingThemeZipIsReportedAndNotKept() throws Exception {
        CommonResource theme = new CommonResource("1999");
        // A zip address the stub server does not serve: the download fails with an error broadcast
        // for id 1999, the status stays "undownloaded", and no description or -2 entry is created.
        theme.setResource(server + "/file/zip/missing.zip");
        theme.setResourcePath(ResourcePaths.getResourceZipPath(theme, resources.context));

        resources.cacheResource(theme);
        waitFor(() -> broadcast("screen_err_bitmap_loaded", "1999") != null);

        assertEquals("undownloaded", theme.isResourceCanUse());
        assertFalse(new File(ResourcePaths.getDescriptionPath(theme, resources.context)).exists());
        assertFalse(resources.getGroupResources("-2").contains(theme));
    }

    @Test
    public void listsFillPageByPageUntilNoMore() throws Exception {
        resources.getGroupResources("-4").clear();
        // loadList returns the whole group, not one page: 18 after page 1 and 20 after page 2
        // means page 2 added 2 themes.
        List hot = loadList("-4", 1);
        assertEquals(18, hot.size());
        assertEquals(20, loadList("-4", 2).size());
        CommonResource first = (CommonResource) hot.get(0);
        // The first loadBitmap starts the small preview download; once its broadcast for this id
        // arrives, the file exists and the same call returns a bitmap.
        resources.loadBitmap(first, 36, 64);
        waitFor(() -> broadcast("screen_s_preview_loaded", first.getResourceId()) != null);
        assertTrue(new File(first.getResourceSmallPath()).exists());
        assertNotNull(resources.loadBitmap(first, 36, 64));

        Listener last = new Listener();
        // Page 3 finds nothing more: the nomore broadcast carries -4 as its value, onStart is
        // never called and the group keeps its 20 themes.
        resources.loadPreviewInto("-4", 3, 18, null, last);
        waitFor(() -> value("screen_resource_nomore") != null);
        assertEquals("-4", value("screen_resource_nomore"));
        assertFalse(last.started);
        assertEquals(20, resources.getGroupResources("-4").size());

        for (Object theme : loadList("2", 1)) {
            assertEquals("2", ((CommonResource) theme).getResourceType());
        }
        resources.clearCache(); // the class list, as the more screen asks for it
        // Waits for a group of type 2 in the full list, after which exactly 3 groups must be
        // present.
        waitFor(() -> resources.getAllResources().contains(new ScreenGroup("2")));
        assertEquals(3, resources.getAllResources().size());
    }

    @Test
    public void searchFindsThemesForEachWord() throws Exception {
        Listener search = new Listener();
        // Two space-separated words; their matches fill group -11 with 13 themes.
        resources.loadPreviewInto("-11", 1, 18, "夜晚 糖果", search);
        waitFor(() -> search.finished);
        assertEquals(13, resources.getGroupResources("-11").size());
    }

    @Test
    public void serverAndNetworkFailuresAreReportedForTheList() throws Exception {
        // A path the server lacks yields server_err with list type 1 as value; nothing listening
        // on port 1 yields download_err with 3, so the first case reaches a server and the second
        // reaches none.
        System.setProperty("fentalix.server", server + "/gone");
        resources.loadPreviewInto("1", 1, 18, null, new Listener());
        waitFor(() -> value("server_err") != null);
        assertEquals("1", value("server_err"));

        System.setProperty("fentalix.server", "http://127.0.0.1:1");
        resources.loadPreviewInto("3", 1, 18, null, new Listener());
        waitFor(() -> value("download_err") != null);
        assertEquals("3", value("download_err"));
    }

    @Test
    public void backgroundAndWallpaperListsLoadAndTheirPicturesDownload() throws Exception {
        Listener backgrounds = new Listener();
        resources.loadBgResources(1, 18, resources.context, backgrounds);
        waitFor(() -> backgrounds.finished);
        BgResource sea = null;
        // Background items land in getCommonResources; the loop keeps the last one named sea.
        for (Object item : resources.getCommonResources()) {
            if ("sea".equals(((BgResource) item).getName())) {
                sea = (BgResource) item;
            }
        }
        assertNotNull(sea);
        // loadBgBitmap returns null while the picture is not yet available, then returns a bitmap
        // after the preview broadcast for sea.
        assertNull(resources.loadBgBitmap(sea, 36, 64));
        waitFor(() -> broadcast("screen_bg_preview_loaded", "sea") != null);
        assertNotNull(resources.loadBgBitmap(sea, 36, 64));

        Listener wallpapers = new Listener();
        // Wallpapers land in getPreviewResources; loadThumbnail with -1, -1 on the first one
        // completes when it joins the recent resources, after which its status is "downloaded" and
        // getDescription names an existing file.
        resources.loadBgResourcesAsync(1, 0, resources.context, wallpapers);
        waitFor(() -> wallpapers.finished);
        Wallpaper wallpaper = (Wallpaper) resources.getPreviewResources().get(0);
        resources.loadThumbnail(wallpaper, -1, -1);
        waitFor(() -> resources.getRecentResources().contains(wallpaper));
        assertEquals("downloaded", wallpaper.getDownloadStatus());
        assertTrue(new File(wallpaper.getDescription()).exists());
    }

    private List loadList(String type, int page) throws Exception {
        Listener listener = new Listener();
        resources.loadPreviewInto(type, page, 18, null, listener);
        waitFor(() -> listener.finished);
        return resources.getGroupResources(type);
    }

    /**
     * Returns the first recorded intent with this action whose "id" extra equals id; a null id
     * matches any intent with the action.
     */
    private Intent broadcast(String action, String id) {
        for (Intent intent : received) {
            if (action.equals(intent.getAction()) && (id == null || id.equals(intent.getStringExtra("id")))) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The "value" extra of the first intent with this action, or null if none was recorded.
     */
    private String value(String action) {
        Intent intent = broadcast(action, null);
        return intent == null ? null : intent.getStringExtra("value");
    }


    private static final class Listener implements DownloadListener {
        /**
         * volatile so the test thread polling through waitFor sees writes made by whichever thread
         * runs the callbacks.
         */
        volatile boolean started;
        volatile boolean finished;

        public void onStart() {
            started = true;
        }

        public void onFinish() {
            finished = true;
        }
    }
}
