/*
 * Fills the local group "-2" with two downloaded themes using theme, and marks 5001 as chosen in
 * the "like_name" preferences. The test then drives LSLocalActivity's grid through several steps:
 * the chosen mark, edit mode by long click, delete refused for the chosen theme, delete done for
 * the other, back leaving edit mode, and a tap opening SPDetailActivity. cell asks the adapter for
 * a freshly built view, so it shows the adapter's current state rather than the on-screen cells.
 */
package com.fentalix.screensaver.view.content.activity;

import static com.fentalix.screensaver.view.content.activity.LSClassActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenCache;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.view.content.adapter.ViewHolder;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Local list: the downloaded themes, the chosen mark, edit mode with delete, tap to detail. */
@RunWith(RobolectricTestRunner.class)
public class LSLocalActivityTest {

    @Test
    public void gridMarksChosenThemeEditsDeletesAndOpensDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List group = ScreenResources.getInstance(app).getGroupResources("-2");
        // The group is a singleton list shared across tests; clearing it keeps the counts at
        // exactly the two themes added here.
        group.clear();
        theme(app, "5001");
        theme(app, "5002");
        // commit writes synchronously, so the chosen id is stored before the activity reads it.
        app.getSharedPreferences("like_name", 0).edit().putString("choose_id_screen", "5001").commit();

        LSLocalActivity a = Robolectric.buildActivity(LSLocalActivity.class).setup().get();
        GridView grid = a.findViewById(ResourceUtil.getId(a, "pro_gd"));
        assertEquals(2, grid.getCount());
        assertEquals(View.VISIBLE, cell(a, grid, 0).mark.getVisibility());
        assertEquals(View.GONE, cell(a, grid, 1).delete.getVisibility());
        assertEquals("主题5002", cell(a, grid, 1).title.getText().toString());

        // A long click, here with a null view, enters edit mode and reports the event consumed.
        assertTrue(a.onItemLongClick(grid, null, 0, 0));
        // Cell 0 is 5001, the chosen theme, so deleting it is refused with a toast.
        cell(a, grid, 0).delete.performClick();
        assertEquals(a.getString(ResourceUtil.getStringId(a, "toast_del_resource_using")),
                ShadowToast.getTextOfLatestToast());
        // Deleting 5002 completes after posted work, hence the wait for one cell.
        cell(a, grid, 1).delete.performClick();
        waitFor(() -> grid.getCount() == 1);

        // In edit mode, back is consumed and hides the delete buttons instead of leaving the
        // screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(View.GONE, cell(a, grid, 0).delete.getVisibility());

        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SPDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("-2", detail.getStringExtra("comResourceType"));
    }

    /**
     * getView with a null convertView builds a new cell; its tag is the ViewHolder.
     */
    private static ViewHolder cell(LSLocalActivity a, GridView grid, int position) {
        return (ViewHolder) a.adapter.getView(position, null, grid).getTag();
    }

    /**
     * Builds a resource marked "downloaded" and creates an empty file, with parent directories, at
     * the zip path it records. Then it adds the resource to "-2" through ScreenCache.
     */
    private static void theme(Context app, String id) throws Exception {
        CommonResource theme = new CommonResource(id);
        theme.setResourceTitle("主题" + id);
        theme.setResourceCanUse("downloaded");
        theme.setResourcePath(ResourcePaths.getResourceZipPath(theme, app));
        File zip = new File(theme.getResourcePath());
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        ScreenCache.getInstance(app).addToGroup("-2", theme);
    }
}
