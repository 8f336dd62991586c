/*
 * Tests SPDetailActivity, the theme detail screen, with online themes from group "-3" and bundled
 * ones from "-6". setUp nulls the singletons and resets the click guard, so each test starts
 * without the previous application's state. startOnline or startBundled fills a group and builds
 * the activity with the extras other screens send. Helpers then click or tap views by name, wait
 * with await, and read the current theme from the gallery's selection. Downloads, applies and
 * server calls finish after posted work, so checks on them go through await, which idles the
 * looper between tries.
 */
package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentalix.controler.tools.WifiTool;
import com.fentalix.da.wrapper.DaAgent;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceManager;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.ScreenResources;
import com.fentalix.screensaver.controler.tools.DownloadListener;
import com.fentalix.screensaver.view.content.view.SpMiddleView;
import com.fentalix.screensaver.view.saver.ScreenSaverActivity;
import com.fentalix.stubserver.StubServer;
import com.fentalix.tool.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SPDetailActivityTest {
    private Application app;
    private SPDetailActivity a;

    @Before
    public void setUp() throws Exception {
        StubServer.startShared();
        app = RuntimeEnvironment.getApplication();
        // singletons keep the previous test's application: start each test afresh
        for (String c : new String[] {"screensaver.controler.content.ScreenCache", "screensaver.controler.content.ScreenResources",
                "screensaver.controler.content.LauncherManager", "screensaver.controler.content.ScreenSaverManager",
                "screensaver.controler.tools.BitmapCache", "da.wrapper.DaAgent",
                "controler.tools.datacollect.DataCollect", "controler.tools.user.UserManager", "weather.weatherIf.ResourceStateSaver"}) {
            // Names are relative to com.fentalix.
            Class<?> k = Class.forName("com.fentalix." + c);
            for (Field f : k.getDeclaredFields()) {
                // Only static fields typed as the class itself are nulled, so the next getInstance
                // builds a new instance on this test's application. Other static fields keep their
                // values.
                if (f.getType() == k && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the click guard's time is the previous test's clock
        Field last = com.fentalix.controler.tools.AudioTool.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        // A negative time puts the last click before any uptime this test's clock reports.
        last.setLong(null, -1000);
    }

    /**
     * Checks first, then sleeps 25 ms and idles, up to 400 times (about 10 s). The closing
     * assertTrue fails the test if the condition is still false.
     */
    private static void await(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 400 && !cond.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(cond.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String str(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    private View v(String name) {
        // Looks views up through getViewId, by resource name.
        return a.findViewById(ResourceUtil.getViewId(a, name));
    }

    private String text(String name) {
        return ((TextView) v(name)).getText().toString();
    }

    private void click(String name) {
        // Advances the looper clock one second before each click, so consecutive clicks are a
        // second apart and posted work due in that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v(name).performClick();
    }

    /** A finger on the view's place on screen: the window decides which view gets it. */
    private void tap(String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = v(name);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates. Down and up share one time, so the pair is a
        // tap, not a long press.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** With the panel open: choose the listed background at position, tap apply; it is what bg/1.jpg holds. */
    private void applyWithBackground(SpMiddleView panel, int position) throws Exception {
        // Choosing an item records its name as the theme's chosen background, which WifiTool reads
        // back.
        panel.performItemClick(null, position, 0);
        assertEquals(panel.getAdapter().getItem(position), WifiTool.getChosenBackground(a, shown()).getName());
        tap("sp_detail_main_button_apply_screen");
        awaitDialogClosed();
        assertEquals(str("toast_set_finish"), ShadowToast.getTextOfLatestToast());
        // After applying, the chosen background's big picture must be byte for byte the applied
        // bg/1.jpg.
        assertArrayEquals(Files.readAllBytes(new File(WifiTool.getChosenBackground(a, shown()).getBigPicturePath()).toPath()),
                Files.readAllBytes(new File(ResourcePaths.getApplyDir(app) + "/bg/1.jpg").toPath()));
    }

    private void back() {
        // Sends a real ACTION_DOWN event, for handlers that read the event.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private CommonResource shown() {
        // The current theme is the gallery's selected item.
        return (CommonResource) a.gallery.getSelectedItem();
    }

    /** The start: bundled themes into "-6", then the detail screen as WelcomeActivity opens it. */
    private void startBundled() throws Exception {
        final ScreenResources res = ScreenResources.getInstance(app);
        // startUp adds the bundled themes asynchronously. At least two are awaited, since j9
        // switches between positions 0 and 1.
        res.startUp(app);
        await(() -> res.getGroupResources("-6").size() >= 2);
        start(new Intent().putExtra("comResourceType", "-2").putExtra("com.spdetail.init", true)
                .putExtra("com.from.class", "welcome_activity"));
    }

    /** The "new" list (-3) from the content server, then a tap on theme id, as LSClassActivity does. */
    private void startOnline(final String id) throws Exception {
        final List list = ScreenResources.getInstance(app).getGroupResources("-3");
        // Loads page 1 of 18 items; the listener is empty because the wait is on the list's size.
        ScreenResources.getInstance(app).loadPreviewInto("-3", 1, 18, null, new DownloadListener() {
            public void onStart() {}
            public void onFinish() {}
        });
        await(() -> list.size() > 0);
        int pos = 0;
        while (!id.equals(((CommonResource) list.get(pos)).getResourceId())) pos++;
        start(new Intent().putExtra("comResourceType", "-3").putExtra("com.resource.position", pos));
    }

    private void start(Intent i) {
        // Each call builds a new activity and reassigns a. The previous one is not destroyed, and
        // later helpers act only on the new one.
        a = Robolectric.buildActivity(SPDetailActivity.class, i.setClass(app, SPDetailActivity.class)).setup().get();
    }

    private void download() throws Exception {
        click("sp_detail_main_button_download");
        // The progress text changes right after the click; the download itself finishes later,
        // when the theme is marked "downloaded".
        assertTrue(text("sp_detail_main_text_process").startsWith("正在下载"));
        await(() -> "downloaded".equals(shown().isResourceCanUse()));
        assertEquals(View.VISIBLE, v("sp_detail_main_button_apply_screen").getVisibility());
    }

    private void awaitDialogClosed() throws Exception {
        // loadingDialogShown is the activity's own flag for its loading dialog.
        await(() -> !a.loadingDialogShown);
    }

    @Test
    public void j1_showsThemeStateLikesAndNoImageMode() throws Exception {
        startOnline("1007");
        assertEquals("春日7", text("sp_detail_main_text_title"));
        assertEquals("1万", text("spdetail_message_text_like_time"));
        assertTrue(text("sp_detail_main_text_process").startsWith("点击下载"));
        assertEquals(View.VISIBLE, v("sp_detail_main_button_download").getVisibility());
        assertEquals(View.GONE, v("sp_detail_main_button_apply_screen").getVisibility());
        // mobile network: no-image mode, no "free on wifi" mark
        assertEquals(View.GONE, v("sp_detail_main_image_unwifi").getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switches the active network to Wi-Fi and broadcasts CONNECTIVITY_ACTION, so the screen
        // re-evaluates the mark.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, v("sp_detail_main_image_unwifi").getVisibility());
        // moving the gallery shows the next theme
        int next = a.gallery.getSelectedItemPosition() + 1;
        a.gallery.setSelection(next);
        // The title follows the selection only after posted work, hence waiting for the next
        // theme's title.
        await(() -> ((CommonResource) a.getResourceList().get(next)).getResourceTitle().equals(text("sp_detail_main_text_title")));
    }

    @Test
    public void j2_downloadsTheme() throws Exception {
        startOnline("1010");
        download();
        // A finished download adds the theme to the local group "-2".
        assertTrue(ScreenResources.getInstance(app).getGroupResources("-2").contains(shown()));
    }

    @Test
    public void j3_previewsBundledTheme() throws Exception {
        startBundled();
        click("sp_detail_main_button_broswer");
        // The loading dialog is up right after the click. After it closes, the lock screen has
        // been started with a cache path.
        assertTrue(a.loadingDialogShown);
        awaitDialogClosed();
        Intent lock = shadowOf(a).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), lock.getComponent().getClassName());
        assertNotNull(lock.getStringExtra("cache_path"));
    }

    @Test
    public void j4_appliesFreeThemeButNotPaidOne() throws Exception {
        startBundled();
        String id = shown().getResourceId();
        click("sp_detail_main_button_apply_screen");
        awaitDialogClosed();
        assertEquals(str("toast_set_finish"), ShadowToast.getTextOfLatestToast());
        // Applying the free bundled theme stores its id as the chosen screen.
        assertEquals(id, a.getSharedPreferences("like_name", 0).getString("choose_id_screen", null));
        // theme 1020 costs 2 points: the billing stand-in answers unpaid
        startOnline("1020");
        download();
        click("sp_detail_main_button_apply_screen");
        idle();
        // The paid theme is refused before any loading dialog opens, and the chosen id stays the
        // bundled one.
        assertEquals(str("toast_pay_unpaid"), ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingDialogShown);
        assertEquals(id, a.getSharedPreferences("like_name", 0).getString("choose_id_screen", null));
    }

    @Test
    public void j5_tryButtonOnlyWhenBillingAllowsTrial() throws Exception {
        startBundled();
        assertEquals(View.GONE, v("sp_detail_main_button_try_use").getVisibility());
        DaAgent.getInstance(a).setCanTryUse(true);
        // showResource re-renders the theme, so the try button reflects the new billing answer.
        a.showResource(shown());
        assertEquals(View.VISIBLE, v("sp_detail_main_button_try_use").getVisibility());
        click("sp_detail_main_button_try_use");
        awaitDialogClosed();
        assertEquals(str("toast_set_finish"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j6_deleteRefusedForBundledAndInUseElseDeletes() throws Exception {
        startBundled();
        click("spdetail_message_image_delete");
        // Bundled themes cannot be deleted. After 1004 is downloaded and applied, its delete is
        // refused as in use.
        assertEquals(str("toast_del_resource_inside"), ShadowToast.getTextOfLatestToast());
        startOnline("1004");
        download();
        click("sp_detail_main_button_apply_screen");
        awaitDialogClosed();
        click("spdetail_message_image_delete");
        assertEquals(str("toast_del_resource_using"), ShadowToast.getTextOfLatestToast());
        // The next online theme is downloaded and then deleted. It leaves "-2", its file is
        // removed, and the download button returns.
        a.gallery.setSelection(a.gallery.getSelectedItemPosition() + 1);
        idle();
        download();
        CommonResource r = shown();
        click("spdetail_message_image_delete");
        await(() -> !ScreenResources.getInstance(app).getGroupResources("-2").contains(r));
        assertFalse(new File(r.getResourcePath()).exists());
        assertEquals(View.VISIBLE, v("sp_detail_main_button_download").getVisibility());
        // the local list's last theme, deleted from its detail screen: the one before it is shown
        download();
        List local = ScreenResources.getInstance(app).getGroupResources("-2");
        start(new Intent().putExtra("comResourceType", "-2").putExtra("com.resource.position", local.size() - 1));
        Object before = local.get(local.size() - 2);
        click("spdetail_message_image_delete");
        // True once before is the last element, i.e. the deleted last theme is gone.
        await(() -> local.size() == 1 + local.indexOf(before));
        assertSame(before, shown());
        assertEquals(((CommonResource) before).getResourceTitle(), text("sp_detail_main_text_title"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void j7_likeCountsOnceAndReachesServer() throws Exception {
        startOnline("1013");
        click("spdetail_message_layout_like");
        // The count shows 8 at once, and reaches the resource after the server round trip. A
        // second click leaves the stored value for "1013" at 8.
        assertEquals("8", text("spdetail_message_text_like_time"));
        await(() -> shown().getLike() == 8);
        click("spdetail_message_layout_like");
        assertEquals(8, a.getSharedPreferences("like_name", 0).getInt("1013", -1));
    }

    @Test
    public void j8_sharesThemeImageThroughChooser() throws Exception {
        startBundled();
        click("spdetail_message_image_enjoy");
        // The chooser is read from the application's record of started activities. Its
        // EXTRA_INTENT is the inner share intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(shown().getResourceTitle()));
    }

    @Test
    public void j9_panelChoosesBackgroundAndOwnPicture() throws Exception {
        startBundled();
        // tap, not click, so the touch goes through the window to whichever view is on top.
        tap("spdetail_message_layout_change_bg");
        SpMiddleView panel = (SpMiddleView) v("sp_detail_main_view_middle");
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, a.gallery.getVisibility());
        // More than three backgrounds are needed so positions 2 and 3 both exist.
        await(() -> panel.getAdapter().getCount() > 3);
        applyWithBackground(panel, 2);
        panel.performItemClick(null, 0, 0);
        assertEquals(21, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Delivers the picture result with request code 22 and RESULT_OK; afterwards the theme has
        // a chosen picture path.
        a.onActivityResult(22, android.app.Activity.RESULT_OK, new Intent());
        assertNotNull(WifiTool.getChosenPicturePath(a, shown()));
        // back closes the panel and forgets the choice
        back();
        assertEquals(View.VISIBLE, a.gallery.getVisibility());
        assertNull(WifiTool.getChosenPicturePath(a, shown()));
        // the other bundled theme with another background
        a.gallery.setSelection(1 - a.gallery.getSelectedItemPosition());
        idle();
        tap("spdetail_message_layout_change_bg");
        applyWithBackground(panel, 3);
    }

    @Test
    public void j10_firstLaunchHooksExitPromptAndStaleUninstall() throws Exception {
        startBundled();
        // The first launch sets "show_install_web" in the "mobi_ndk" preferences.
        assertTrue(app.getSharedPreferences("mobi_ndk", 0).getBoolean("show_install_web", false));
        back();
        // Back shows an alert; its positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        PackageInfo old = new PackageInfo();
        old.packageName = "com.fentalix.screensaver.lafeng";
        // An installed package plus a matching directory under the install dir makes
        // collectInstalledPackages report true. Confirming the uninstall dialog then starts
        // ACTION_DELETE.
        shadowOf(app.getPackageManager()).installPackage(old);
        new File(ResourcePaths.getInstallDir() + old.packageName).mkdirs();
        assertTrue(ResourceManager.collectInstalledPackages(a));
        new UninstallDialog(a, a, "t", "m", "yes", "no").positiveEvent();
        assertEquals(Intent.ACTION_DELETE, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void downloadErrorReportedAndThemeStaysUndownloaded() throws Exception {
        startOnline("1005");
        // Points the theme's download at a path the server does not have. The error toast follows,
        // and the progress text returns to the download prompt.
        shown().setResource(System.getProperty("fentalix.server") + "/missing.zip");
        click("sp_detail_main_button_download");
        await(() -> str("toast_resource_download_err").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text("sp_detail_main_text_process").startsWith("点击下载"));
    }

    @Test
    public void changeBackgroundRefusedForUndownloadedOrFixedTheme() throws Exception {
        startOnline("1004");
        click("spdetail_message_layout_change_bg");
        // 1004 is not downloaded in this test, so changing its background is refused. 1003 gets
        // the other refusal toast.
        assertEquals(str("toast_bg_cannt_change_undown"), ShadowToast.getTextOfLatestToast());
        startOnline("1003");
        click("spdetail_message_layout_change_bg");
        assertEquals(str("toast_bg_cannt_change"), ShadowToast.getTextOfLatestToast());
    }
}
