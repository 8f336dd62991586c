/*
 * Tests FeedbackActivity as reached through the more screen. open builds the activity with
 * MainActivityTest.openFromMore and returns its feedback list. submit fills and clicks the input
 * row at the end of that list. One test sends text, then checks the toast, the server's
 * /Feedback.aspx body, and that a newly opened screen lists the entry above the input row. The
 * other checks that blank text and an unreachable server both give the failure toast and add no
 * row.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen lists sent entries and submits new ones to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private String server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startShared();
    }

    private ListView open() {
        FeedbackActivity activity = MainActivityTest.openFromMore("main_btn_feedback", FeedbackActivity.class).setup().visible().get();
        // Lets posted work fill the list before the caller looks up its rows.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(ResourceUtil.getId(activity, "feedback_list_feedback"));
    }

    /** Types into the input row (the list's last row) and taps its submit button. */
    private void submit(ListView list, String text) {
        // The input row is found as the last laid-out child, so the list must already show all its
        // rows.
        android.view.View row = list.getChildAt(list.getChildCount() - 1);
        ((EditText) row.findViewById(ResourceUtil.getId(list.getContext(), "feedback_input_text"))).setText(text);
        row.findViewById(ResourceUtil.getId(list.getContext(), "feedback_input_submit")).performClick();
        // Runs the posted click work so the toast and any list change exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void submittedFeedbackReachesServerAndStaysListed() throws Exception {
        // nanoTime makes the text unique, so contains on the server's feedback body cannot match
        // an entry from an earlier test or run.
        String text = "锁屏很好用 " + System.nanoTime();
        submit(open(), text);
        assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(server + "/Feedback.aspx").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains(text));
        }
        ListView again = open();
        // Two rows: the sent entry at position 0, plus the input row.
        assertEquals(2, again.getAdapter().getCount());
        assertEquals(text, ((TextView) again.getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyTextOrServerFailureAlerts() throws Exception {
        ListView list = open();
        submit(list, "   ");
        assertEquals("提交失败：请输入内容并检查网络", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Port 1 on loopback refuses the connection. The finally restores the URL even if submit
        // throws.
        System.setProperty("fentalix.server", "http://127.0.0.1:1");
        try {
            submit(list, "没有网络");
        } finally {
            System.setProperty("fentalix.server", server);
        }
        assertEquals("提交失败：请输入内容并检查网络", ShadowToast.getTextOfLatestToast());
        // Still one row, the input row only: a failed send adds no entry.
        assertEquals(1, list.getAdapter().getCount());
    }
}
