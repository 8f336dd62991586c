/*
 * Exercises the app recommendation screen, opened from the main screen's more menu, against the
 * shared stub server. Loading fills the grid adapter, and each tapped entry is routed by its match
 * type: a class screen, a web search, nothing, an entrance screen, or an install prompt. Separate
 * tests point the server property at an unreachable address or clear the active network, and check
 * which error view replaces the content and that retry recovers.
 */
package com.fentalix.tool.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentalix.entrance.search.activity.SearchActivity;
import com.fentalix.entrance.view.EntranceDaActivity;
import com.fentalix.screensaver.view.content.activity.LSClassActivity;
import com.fentalix.screensaver.view.content.activity.MainActivityTest;
import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {
    /**
     * Base URL returned by the shared stub server; expected search links are built from it, and
     * the failure test restores the server property to it.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StubServer.startShared();
    }

    /**
     * Polls up to 400 rounds of 25 ms, about 10 seconds, idling the main looper between checks so
     * callbacks from network loads can run, then asserts the condition.
     */
    static void await(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400 && !cond.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cond.call());
    }

    /**
     * Loading is complete once the grid has an adapter, which is set only after the entries
     * arrive.
     */
    private static AppRecommend startLoaded() throws Exception {
        final AppRecommend a = MainActivityTest.openFromMore("main_btn_recommend", AppRecommend.class).setup().get();
        await(() -> a.gridView.getAdapter() != null);
        return a;
    }

    /**
     * Builds the item view for the position and clicks it directly, then returns the started
     * intent, or null when the tap started nothing.
     */
    private static Intent tap(AppRecommend a, int position) {
        a.adapter.getView(position, null, a.gridView).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void j23_showsOpenEntriesWithIconsAndSearches() throws Exception {
        AppRecommend a = startLoaded();
        assertEquals(5, a.adapter.getCount()); // the closed entry is left out
        assertEquals(View.GONE, a.progressBar.getVisibility());
        ImageView icon = (ImageView) a.adapter.getView(0, null, a.gridView)
                .findViewById(ResourceUtil.getViewId(a, "das_item_icon"));
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);

        a.findViewById(ResourceUtil.getViewId(a, "ad_dialog_appsearch")).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) s.findViewById(ResourceUtil.getViewId(s, "search_edit"))).setText("壁纸");
        s.findViewById(ResourceUtil.getViewId(s, "search_button")).performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        // The typed text goes into the search URL percent-encoded as UTF-8, with "app" as the
        // search target.
        assertEquals(base + "/entries/search?for=app&key=%E5%A3%81%E7%BA%B8", web.getStringExtra("showUri"));
        assertEquals("快搜", web.getStringExtra("title"));
    }

    @Test
    public void j24_eachMatchTypeActsOnTap() throws Exception {
        AppRecommend a = startLoaded();
        // The entries are read in server order, so each position stands for one match type and the
        // test expects that type's result.
        Intent open = tap(a, 0);
        assertEquals(LSClassActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("热门主题", open.getStringExtra("comResourceName"));

        Intent search = tap(a, 1);
        assertEquals(LFWebActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(base + "/entries/search?for=app&key=%E5%A3%81%E7%BA%B8", search.getStringExtra("showUri"));
        assertEquals("搜索", search.getStringExtra("title"));

        assertNull(tap(a, 3)); // pop: the ad stand-in offers no ad
        assertEquals(EntranceDaActivity.class.getName(), tap(a, 4).getComponent().getClassName());

        // The entry at position 2 needs a market app that is not installed, so the tap opens a
        // confirm dialog instead of an activity; confirming it downloads the package in the
        // background, hence the wait.
        assertNull(tap(a, 2)); // market app missing: asks first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        // The install intent carries the package archive MIME type and points at the downloaded
        // apk file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("2403_mkt.apk"));
    }

    @Test
    public void serverDown_showsErrorView_retryLoads() throws Exception {
        // Port 1 on loopback refuses connections, so the load fails quickly; the finally block
        // restores the real server before retry so the second load can succeed.
        System.setProperty("fentalix.server", "http://127.0.0.1:1");
        final AppRecommend a;
        try {
            a = MainActivityTest.openFromMore("main_btn_recommend", AppRecommend.class).setup().get();
            await(() -> a.contentLayout.getChildCount() == 1);
            assertTrue(a.contentLayout.getChildAt(0) instanceof WebSocketView);
        } finally {
            System.setProperty("fentalix.server", base);
        }
        a.findViewById(ResourceUtil.getViewId(a, "connect_err_retry")).performClick();
        await(() -> a.gridView.getAdapter() != null);
        // A successful retry removes the error view, leaving the content layout with no children.
        assertEquals(0, a.contentLayout.getChildCount());
    }

    @Test
    public void noNetwork_showsDisconnectedView() throws Exception {
        // A null active network makes the screen show the disconnected view without trying the
        // server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final AppRecommend a = MainActivityTest.openFromMore("main_btn_recommend", AppRecommend.class).setup().get();
        await(() -> a.contentLayout.getChildCount() == 1);
        assertTrue(a.contentLayout.getChildAt(0) instanceof WebDisconnectView);
    }
}
