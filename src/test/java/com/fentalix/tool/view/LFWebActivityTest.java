/*
 * Drives LFWebActivity under Robolectric from an Intent carrying a page URL, a title, a
 * bottom-entry text and the class that entry opens, then checks what the screen shows and starts.
 * The helpers build the activity and find views by resource name through ResourceUtil. One test
 * loads a StubServer page, simulates a followed link and presses each button; the other starts
 * without goToText and presses back.
 */
package com.fentalix.tool.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LFWebActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * the first load has been requested before a test reads them.
     */
    private LFWebActivity start(String url, String goToText) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LFWebActivity.class)
                .putExtra("showUri", url).putExtra("title", "快搜").putExtra("goToText", goToText)
                .putExtra("goToClass", AppRecommend.class.getName());
        return Robolectric.buildActivity(LFWebActivity.class, i).setup().get();
    }

    private static View v(LFWebActivity a, String id) {
        return a.findViewById(ResourceUtil.getViewId(a, id));
    }

    private static void click(LFWebActivity a, String id) {
        v(a, id).performClick();
    }

    @Test
    public void j22_loadsPageActsAndGoesTo() throws Exception {
        String url = StubServer.startShared() + "/entries/search?for=app&key=x";
        LFWebActivity a = start(url, "更多应用");
        // The shadow records the URLs loaded into the WebView and counts goBack, goForward and
        // reload calls instead of rendering anything.
        ShadowWebView web = shadowOf(a.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("快搜", ((TextView) v(a, "strategy_activity_title")).getText().toString());
        assertEquals("更多应用", ((TextView) v(a, "web_bottom_text")).getText().toString());

        // a link followed: the bottom bar shows, back is possible, forward not
        View bottom = v(a, "strategy_activity_bottom");
        assertEquals(View.GONE, bottom.getVisibility());
        // Fires the page-load callbacks, then builds a two-entry history so back is possible and
        // forward is not, before a link goes through shouldOverrideUrlLoading.
        web.performSuccessfulPageLoadClientCallbacks();
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(url + "2");
        web.getWebViewClient().shouldOverrideUrlLoading(a.webView, url + "2");
        // Drains work posted to the main looper, so the bar's new state is applied before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(ResourceUtil.getDrawableId(a, "dw_btn_bot_left"),
                shadowOf(a.backButton.getBackground()).getCreatedFromResId());
        assertEquals(ResourceUtil.getDrawableId(a, "btn_bot_right_disable"),
                shadowOf(a.forwardButton.getBackground()).getCreatedFromResId());

        click(a, "strategy_activity_btn_back");
        click(a, "strategy_activity_btn_forward");
        click(a, "strategy_activity_btn_refreash");
        // Forward was drawn with the disabled drawable, yet its press still reached goForward
        // once.
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());

        click(a, "strategy_activity_share");
        // Sharing starts a chooser, and the ACTION_SEND intent with the page URL in its text is
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        click(a, "ad_bottom");
        // The bottom entry starts goToClass, passes the title on and finishes this activity.
        Intent goTo = shadowOf(a).getNextStartedActivity();
        assertEquals(AppRecommend.class.getName(), goTo.getComponent().getClassName());
        assertEquals("快搜", goTo.getStringExtra("title"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutGoToText_backOnlyCloses() {
        LFWebActivity a = start("about:blank", null);
        // A null goToText collapses the bottom entry to zero height, and back then starts nothing.
        assertEquals(0, v(a, "ad_bottom").getLayoutParams().height);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
