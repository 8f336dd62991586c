package com.fentalix.tool.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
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

    private LFWebActivity start(String url, String goToText) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LFWebActivity.class)
                .putExtra("showUri", url).putExtra("title", "快搜").putExtra("goToText", goToText)
                .putExtra("goToClass", AppRecommend.class.getName());
        return Robolectric.buildActivity(LFWebActivity.class, i).setup().get();
    }

    private static void click(LFWebActivity a, String id) {
        a.findViewById(ResourceUtil.getViewId(a, id)).performClick();
    }

    @Test
    public void j22_loadsPageActsAndGoesTo() throws Exception {
        String url = StubServer.startShared() + "/entries/search?for=app&key=x";
        LFWebActivity a = start(url, "更多应用");
        ShadowWebView web = shadowOf((WebView) a.findViewById(ResourceUtil.getViewId(a, "strategy_activity_webview")));
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("快搜", ((TextView) a.findViewById(ResourceUtil.getViewId(a, "strategy_activity_title"))).getText().toString());
        assertEquals("更多应用", ((TextView) a.findViewById(ResourceUtil.getViewId(a, "web_bottom_text"))).getText().toString());

        web.pushEntryToHistory(url + "2");
        click(a, "strategy_activity_btn_back");
        click(a, "strategy_activity_btn_forward");
        click(a, "strategy_activity_btn_refreash");
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());
        web.performSuccessfulPageLoadClientCallbacks();
        assertEquals(ResourceUtil.getDrawableId(a, "btn_bot_back_disable"),
                shadowOf(a.backButton.getBackground()).getCreatedFromResId());
        assertEquals(ResourceUtil.getDrawableId(a, "dw_btn_bot_right"),
                shadowOf(a.forwardButton.getBackground()).getCreatedFromResId());

        click(a, "strategy_activity_share");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        click(a, "ad_bottom");
        Intent goTo = shadowOf(a).getNextStartedActivity();
        assertEquals(AppRecommend.class.getName(), goTo.getComponent().getClassName());
        assertEquals("快搜", goTo.getStringExtra("title"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutGoToText_backOnlyCloses() {
        LFWebActivity a = start("about:blank", null);
        assertEquals(0, a.findViewById(ResourceUtil.getViewId(a, "ad_bottom")).getLayoutParams().height);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
