/*
 * Drives the settings screen under Robolectric and follows each control to where its effect can be
 * observed. Clicking the random-lock switch must be readable back through SettingsManager.
 * Clicking screen_switcher must leave no receiver for screen-off broadcasts. Tapping the lock row
 * must start a password-setting intent plus a prompt activity, which shows a toast with a fixed
 * message and finishes itself.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.tools.CloseSystemScreenActivity;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: switches reach their readers; the lock row opens the system screen and the prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesReachReadersAndLockRowOpensSystemScreenWithPrompt() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton random = a.findViewById(ResourceUtil.getId(a, "lock_screen_random"));
        // A fresh application starts with the switch unchecked, so one click turns it on, and
        // reading SettingsManager proves the click was stored, not just drawn.
        assertFalse(random.isChecked());
        random.performClick();
        assertTrue(SettingsManager.getInstance(app).isEnabled("lock_screen_random"));

        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // At least one receiver must exist for screen-off first; otherwise the later isEmpty check
        // would pass without the switch doing anything.
        assertFalse(shadowOf(app).getReceiversForIntent(screenOff).isEmpty());
        ((CompoundButton) a.findViewById(ResourceUtil.getId(a, "screen_switcher"))).performClick();
        // Lets any work the click posted to the main looper run before the receiver list is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getReceiversForIntent(screenOff).isEmpty());

        a.findViewById(ResourceUtil.getId(a, "settings_layout_lock")).performClick();
        Intent prompt = shadowOf(a).getNextStartedActivity(); // the latest start comes first
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(a).getNextStartedActivity().getAction());
        // The started prompt intent is replayed into a real CloseSystemScreenActivity; the toast
        // it raises holds the message view, looked up by id through the settings activity's
        // resources.
        CloseSystemScreenActivity p = Robolectric.buildActivity(CloseSystemScreenActivity.class, prompt).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowToast.getLatestToast().getView()
                .findViewById(ResourceUtil.getId(a, "close_system_screen_text_message"));
        assertEquals("选择：无/关闭", message.getText().toString());
        // The prompt has already finished by the time its toast is shown, so it never stays on
        // screen.
        assertTrue(p.isFinishing());
    }
}
