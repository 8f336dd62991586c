/*
 * Walks HelpProject from opening to closing in one test. It counts the list's seven entries, taps
 * the second to get an AlertDialog with its text, and clicks the contact row to check the copied
 * number and toast. Finally it clicks the back image and expects the activity to be finishing.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The help screen lists res/xml/help.xml, shows a tapped item, acts on the QQ row and back. */
@RunWith(RobolectricTestRunner.class)
public class HelpProjectTest {

    @Test
    public void helpListsItemsShowsMessageCopiesQqAndCloses() {
        HelpProject activity = MainActivityTest.openFromMore("main_btn_help", HelpProject.class).setup().visible().get();
        // Runs posted work so the list is filled before its count and first row are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(ResourceUtil.getId(activity, "help_list"));
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("如何下载主题？", ((TextView) list.getChildAt(0)).getText().toString());

        // Runs the list's item-click handler for position 1 directly. The dialog it shows is read
        // back as the latest one.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("在主题详情页点击“应用”按钮。\n应用完成后关闭屏幕再打开即可看到新的锁屏。\n付费主题需先完成购买。",
                shadowOf(dialog).getMessage().toString());

        activity.findViewById(ResourceUtil.getId(activity, "help_layout_qq_commniucation")).performClick();
        // The copy must land as the first item of the primary clip, with the confirmation toast.
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制", ShadowToast.getTextOfLatestToast());

        activity.findViewById(ResourceUtil.getId(activity, "help_image_back")).performClick();
        assertTrue(activity.isFinishing());
    }
}
