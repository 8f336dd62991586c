/*
 * Robolectric tests of the EntryConfig singleton fed by the shared stub server: a list is
 * requested by id, the outcome arrives as an ACTION_ENTRIES_LOADED or ACTION_LOAD_FAILED
 * broadcast, and the stored entries are then read through getEntries or query. The receiver
 * registered in setUp records each broadcast, and request waits on that record, so a test reads
 * entries only after the matching broadcast has been seen.
 */
package com.fentalix.controler.tools.entry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.fentalix.controler.tools.entry.match.DefaultEntryMatcher;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.view.EntranceDaActivity;
import com.fentalix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryConfigTest {
    private Context app;
    /**
     * Each received broadcast as its "uri" extra, a space and its action, for example "24 "
     * followed by ACTION_ENTRIES_LOADED; request clears it before every call.
     */
    private final List<String> actions = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        StubServer.startShared();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(EntryConfig.ACTION_ENTRIES_LOADED);
        filter.addAction(EntryConfig.ACTION_LOAD_FAILED);
        // One receiver listens for both actions, so request can wait for success or failure with
        // the same check.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                actions.add(i.getStringExtra("uri") + " " + i.getAction());
            }
        }, filter);
    }

    private void request(String id, String expected) throws Exception {
        actions.clear();
        EntryConfig.getInstance(app).requestEntries(id);
        // Polls up to 400 times with 25 ms sleeps, about 10 s, idling the main looper each round
        // so broadcasts posted to it are delivered; it stops as soon as the expected pair appears,
        // and the assert below fails if it never does.
        for (int i = 0; i < 400 && !actions.contains(id + " " + expected); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(actions.contains(id + " " + expected));
    }

    @Test
    public void reloadMergesNewEntriesKeepingSavedImages() throws Exception {
        // Loading list 24 twice must yield new Entry objects whose image Uri equals the one from
        // the first load, already a file Uri, with 6 entries in total.
        request("24", EntryConfig.ACTION_ENTRIES_LOADED);
        Entry first = (Entry) EntryConfig.getInstance(app).getEntries("24", -1).get(0);
        assertEquals("file", first.getImage().getScheme());
        request("24", EntryConfig.ACTION_ENTRIES_LOADED);
        Entry merged = (Entry) EntryConfig.getInstance(app).getEntries("24", -1).get(0);
        assertNotSame(first, merged);
        assertEquals(first.getImage(), merged.getImage());
        assertEquals(6, EntryConfig.getInstance(app).getEntries("24", -1).size());
    }

    @Test
    public void unknownList_reportsLoadFailed() throws Exception {
        request("404", EntryConfig.ACTION_LOAD_FAILED);
        assertNull(EntryConfig.getInstance(app).getEntries("404", -1));
    }

    @Test
    public void queryOfUnloadedList_requestsItForNextTime() throws Exception {
        assertNull(EntryConfig.getInstance(app).query("777", -1));
        // query returned null but started loading list 777, so this loop polls getEntries
        // directly, up to 400 times at 25 ms, without waiting for a broadcast or idling the
        // looper.
        for (int i = 0; i < 400 && EntryConfig.getInstance(app).getEntries("777", 1) == null; i++) {
            Thread.sleep(25);
        }
        Entry entry = (Entry) EntryConfig.getInstance(app).query("777", 1).get(0);
        assertEquals("夜色", entry.getIntent().getStringExtra("comResourceName"));
    }

    @Test
    public void marketDownloadWithoutNetwork_toastsAndDownloadsNothing() throws Exception {
        request("24", EntryConfig.ACTION_ENTRIES_LOADED);
        Entry market = (Entry) EntryConfig.getInstance(app).getEntries("24", 1).get(2);
        // With no active network, pressing the dialog's positive button must show the toast and
        // start no activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EntranceDaActivity host = Robolectric.buildActivity(EntranceDaActivity.class).setup().get();
        EntryConfig.getInstance(app).getMatcher(market).goTo(host, market);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查网络~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void entryImageWithoutSchemeOfflineKeepsItsAddress() throws Exception {
        request("24", EntryConfig.ACTION_ENTRIES_LOADED);
        Entry entry = (Entry) EntryConfig.getInstance(app).getEntries("24", 1).get(0);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A schemeless image address matched while offline keeps its text: the image ends equal to
        // Uri.parse of the same string.
        entry.setHttpImage("icons/none.png");
        new DefaultEntryMatcher(app).match(entry, false);
        assertEquals(Uri.parse("icons/none.png"), entry.getImage());
    }
}
