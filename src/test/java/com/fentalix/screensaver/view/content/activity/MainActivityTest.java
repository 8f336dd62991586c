/*
 * openFromMore is a shared helper for the feedback and help tests. It builds MainActivity, clicks
 * a named button, and checks the class of the activity started. It returns a controller for that
 * activity built from the same intent, leaving the lifecycle to the caller. The test checks three
 * things. The local button opens LSLocalActivity. The server's class list holds three entries, and
 * entry 0 opens LSClassActivity with type "1". In that screen, the title's popup switches to type
 * "2".
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.LSClassActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** More screen: reaches the local list and a server class, whose popup switches class. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A screen reached the way a user reaches it: the more screen's button, then what it starts. */
    public static <T extends Activity> ActivityController<T> openFromMore(String button, Class<T> type) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(ResourceUtil.getId(m, button)).performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(type.getName(), open.getComponent().getClassName());
        // The controller is not yet created; callers call setup() and further steps themselves.
        return Robolectric.buildActivity(type, open);
    }

    @Test
    public void moreScreenOpensListsAndClassPopupSwitchesClass() throws Exception {
        // The class list comes from the server, so it must be running; its URL is not needed here.
        StubServer.startShared();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(ResourceUtil.getId(m, "main_btn_local")).performClick();
        assertEquals(LSLocalActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        ListView classes = m.findViewById(ResourceUtil.getId(m, "main_list_class"));
        // The class list is filled after a background load, hence the wait for three entries.
        waitFor(() -> classes.getAdapter().getCount() == 3);
        // Runs the list's item-click handling for position 0, which starts the class screen with
        // that class's type and name.
        shadowOf(classes).performItemClick(0);
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("comResourceType"));
        assertEquals("风景", open.getStringExtra("comResourceName"));

        LSClassActivity c = Robolectric.buildActivity(LSClassActivity.class, open).setup().get();
        waitFor(() -> c.adapter.getCount() == 3);
        c.findViewById(ResourceUtil.getId(c, "class_layout_title")).performClick();
        assertTrue(c.typePopup.isShowing());
        ListView types = c.typePopup.getContentView().findViewById(ResourceUtil.getId(c, "resource_type_list"));
        assertEquals(3, types.getAdapter().getCount());
        // The row is built outside the list, so performClick reaches only a listener that getView
        // set on the row view itself.
        types.getAdapter().getView(1, null, types).performClick();
        // Switching type reloads asynchronously. The wait needs both the new type and its two rows
        // before title and popup are checked.
        waitFor(() -> "2".equals(c.resourceType) && c.adapter.getCount() == 2);
        assertEquals("卡通", ((TextView) c.findViewById(ResourceUtil.getId(c, "class_text_title"))).getText().toString());
        assertFalse(c.typePopup.isShowing());
    }
}
