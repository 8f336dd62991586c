/*
 * Tests LSClassActivity's online list against StubServer. open builds the activity from a type and
 * an optional name extra. waitFor polls until background loads have posted their results.
 * scrollToEnd reports an idle list showing its last row, which makes the screen fetch the next
 * page. Tests that redirect "fentalix.server" rely on tearDown to restore it. waitFor is public
 * static and used by other tests in this package.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fentalix.controler.tools.entry.EntryConfig;
import com.fentalix.entrance.view.freedom.FreedomEntranceView;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Online lists: pages of 18 three to a row, entrance banner, tap to detail, error paths. */
@RunWith(RobolectricTestRunner.class)
public class LSClassActivityTest {

    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startShared();
    }

    @After
    public void tearDown() {
        System.setProperty("fentalix.server", server);
    }

    @Test
    public void newListPagesOnScrollShowsEntranceAndOpensDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set a flag that the lambda below also
        // reads. With |=, a later broadcast for another uri cannot clear it.
        boolean[] entries = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { entries[0] |= "999".equals(i.getStringExtra("uri")); }
        }, new IntentFilter(EntryConfig.ACTION_ENTRIES_LOADED));
        // Loads the entrance entries for uri "999" and waits for their broadcast, so the banner
        // data exists before the list is built.
        EntryConfig.getInstance(app).requestEntries("999");
        waitFor(() -> entries[0]);
        // ScreenResources is a singleton, so group "-3" may still hold items from earlier tests.
        // Clearing it makes the screen load page 1 from the server.
        ScreenResources.getInstance(app).getGroupResources("-3").clear();

        LSClassActivity a = open("-3", null);
        waitFor(() -> a.progressBar.getVisibility() == View.GONE);
        // The adapter counts rows of three: 6 rows × 3 = 18 items, one page.
        assertEquals(18, a.adapter.getCount() * 3);
        // Builds row 1 directly; the first child of its first cell is the entrance banner.
        ViewGroup row = (ViewGroup) a.adapter.getView(1, null, a.listView);
        FreedomEntranceView banner = (FreedomEntranceView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals("春天", banner.getText().toString());

        scrollToEnd(a);
        // The second page brings the group to 20 items, which need 7 rows (20 / 3 rounded up). 7
        // rows plus the footer makes 8 list entries.
        waitFor(() -> a.listView.getCount() == 7 + 1); // rows and the footer
        assertEquals(20, ScreenResources.getInstance(app).getGroupResources("-3").size());

        // Clicking row 1 opens the detail screen at position 3, the index of that row's first item
        // (1 × 3).
        a.listView.performItemClick(row, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SPDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("com.resource.position", -1));
        assertEquals("-3", detail.getStringExtra("comResourceType"));

        banner.performClick();
        // A banner tap starts an activity marked as coming from the entrance.
        assertEquals("true", shadowOf(a).getNextStartedActivity().getStringExtra("comfromentrance"));
    }

    @Test
    public void serverErrorShowsTheErrorText() throws Exception {
        LSClassActivity a = open("1", "风景");
        // Type "1" first fills three rows. The next page is then requested from a path that gives
        // an error, which shows errorText and hides insideLayout.
        waitFor(() -> a.adapter.getCount() == 3);
        System.setProperty("fentalix.server", server + "/gone");
        scrollToEnd(a);
        waitFor(() -> a.errorText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.insideLayout.getVisibility());
    }

    @Test
    public void downloadErrorOffersRetryAndAnEmptyPageSaysNoMore() throws Exception {
        ScreenResources.getInstance(RuntimeEnvironment.getApplication()).getGroupResources("-4").clear();
        LSClassActivity a = open("-4", null);
        // Six rows, i.e. an 18-item first page, of type "-4".
        waitFor(() -> a.adapter.getCount() == 6);

        // With the server unreachable, the next page fails: loadFailText shows and the footer's
        // loading view hides.
        System.setProperty("fentalix.server", "http://127.0.0.1:1");
        scrollToEnd(a);
        waitFor(() -> a.loadFailText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.footerLoadingView.getVisibility());

        System.setProperty("fentalix.server", server);
        // Clicking the failure text retries the same page against the restored server. Scrolling
        // again gets an empty page, which removes the footer and shows the no-more toast.
        a.loadFailText.performClick();
        waitFor(() -> a.listView.getCount() == 7 + 1); // rows and the footer
        scrollToEnd(a);
        waitFor(() -> a.listView.getFooterViewsCount() == 0);
        assertEquals(a.getString(ResourceUtil.getStringId(a, "toast_resource_hasnot_resource")),
                ShadowToast.getTextOfLatestToast());
    }

    private static LSClassActivity open(String type, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LSClassActivity.class);
        intent.putExtra("comResourceType", type);
        intent.putExtra("comResourceName", name);
        // setup runs create, start and resume. The name extra may be null.
        return Robolectric.buildActivity(LSClassActivity.class, intent).setup().get();
    }

    /** What a fling to the bottom reports: the last row is visible and the list is idle. */
    private static void scrollToEnd(LSClassActivity a) {
        a.listView.setSelection(a.listView.getCount() - 1);
        // A layout pass so the list places its rows around the new selection before the scroll
        // handler is called.
        a.listView.layout(0, 0, 480, 800);
        a.onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Up to 200 checks, 50 ms apart (about 10 s). Each check is preceded by idling the main
     * looper, so posted callbacks have run. An exception thrown by the condition propagates
     * unchanged.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
