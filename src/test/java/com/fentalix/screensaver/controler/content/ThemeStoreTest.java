/*
 * Robolectric tests of theme storage in ScreenResources: start-up loading of bundled and
 * downloaded themes, preview and apply unpacking, the two random-switch slots, background
 * replacement, file copy and deletion. Each test resets the singletons, records broadcasts as
 * "action:id" and waits with await; download places a theme's zip and description.xml in the
 * compress folder, and startUp feeds one such theme through resources.startUp before returning it.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up loading, preview, apply, delete and the random-switch slot of the theme store. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private Context app;
    private ScreenResources resources;
    /**
     * A broadcast without an id extra is recorded with "null" after the colon, which is why
     * startUp awaits "screensaver_local_loaded:null".
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the singletons keep the first test's context: start each test from a fresh app state
        for (Class<?> c : new Class<?>[] {ScreenResources.class, ScreenCache.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        resources = ScreenResources.getInstance(app);
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] {"screensaver_local_loaded", "screen_resource_broswer_finish",
                "screen_resource_broswer_err", "screen_set_finish", "screen_set_err", "screen_resource_deleted",
                "back_replace_err"}) {
            filter.addAction(a);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction() + ":" + intent.getStringExtra("id"));
            }
        }, filter);
    }

    private void await(String event) throws InterruptedException {
        // Up to 500 rounds of looper idling and 20 ms sleeps, about 10 s; the failure message
        // lists everything received.
        for (int i = 0; i < 500 && !got.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(got + " lacks " + event, got.contains(event));
    }

    /** Puts a downloaded theme (the served content zip + its description) into compress/<id>/. */
    private File download(String id, byte[] zip) throws Exception {
        File dir = new File(ResourcePaths.getCompressDir(app), id);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, id + ".zip"))) {
            out.write(zip);
        }
        // The name attribute becomes the title read back later, for example "Night 5001" for id
        // 5001.
        Files.write(new File(dir, "description.xml").toPath(), ("<sub><prjocet name=\"Night " + id
                + "\" /><switchers internalwp=\"1\" skin=\"0\" /><keywords words=\"\" /></sub>").getBytes("UTF-8"));
        return dir;
    }

    private CommonResource startUp(String downloadedId) throws Exception {
        // The served night.zip, read from a path relative to the working directory, is the content
        // theme 5001 unpacks.
        download(downloadedId, Files.readAllBytes(new File("stubs/data/content/zip/night.zip").toPath()));
        resources.startUp(app);
        await("screensaver_local_loaded:null");
        // getResourceByName returns a list; its first element is the theme for that id.
        return (CommonResource) resources.getResourceByName(downloadedId).get(0);
    }

    private static List<String> ids(List<?> group) {
        List<String> ids = new ArrayList<>();
        for (Object o : group) {
            ids.add(((CommonResource) o).getResourceId());
        }
        return ids;
    }

    @Test
    public void startUpLoadsBundledThemesToMinus6AndDownloadedToMinus2() throws Exception {
        CommonResource downloaded = startUp("5001");
        List<?> bundled = resources.getGroupResources("-6");
        // Bundled themes go to group -6 in order 9001, 9002, and a clone must be equal with the
        // same hash so a HashSet finds it.
        assertEquals(List.of("9001", "9002"), ids(bundled));
        CommonResource first = (CommonResource) bundled.get(0);
        assertTrue(first.isIsAssets());
        assertTrue(new HashSet<>(bundled).contains(first.clone()));
        assertEquals("Blue Lake", first.getResourceTitle());
        assertTrue(new File(first.getResourcePath()).getPath().endsWith("9001/live.zip"));
        assertTrue(new File(first.getResourceSmallPath()).isFile());
        assertTrue(ids(resources.getGroupResources("-2")).contains("5001"));
        assertEquals("Night 5001", downloaded.getResourceTitle());
        assertEquals("downloaded", downloaded.isResourceCanUse());
    }

    @Test
    public void previewUnpacksIntoBrowserDir() throws Exception {
        CommonResource theme = startUp("5001");
        // Unpacks theme 5001 into the browser folder, where night.zip's bg/1.jpg and
        // wallpaper/wallpaper.jpg must appear.
        resources.applyResource(theme, null, null, app);
        await("screen_resource_broswer_finish:5001");
        String dir = ResourcePaths.getBrowserDir(app);
        assertTrue(new File(dir, "bg/1.jpg").isFile());
        assertTrue(new File(dir, "wallpaper/wallpaper.jpg").isFile());
    }

    @Test
    public void previewOfBrokenZipFailsAndRemovesBrowserDir() throws Exception {
        startUp("5001");
        // Theme 5002 holds bytes that are not a zip; after a rescan makes it known, its preview
        // must fail with an error broadcast and leave no browser folder at all.
        download("5002", "not a zip".getBytes());
        new ResourceManager(app, false).loadLocalResources();
        resources.applyResource((CommonResource) resources.getResourceByName("5002").get(0), null, null, app);
        await("screen_resource_broswer_err:5002");
        assertFalse(new File(ResourcePaths.getBrowserDir(app)).exists());
    }

    @Test
    public void applyUnpacksIntoApplyDirAndCopiesToSlot() throws Exception {
        startUp("5001");
        CommonResource bundled = (CommonResource) resources.getGroupResources("-6").get(1);
        // Bundled 9002 is unpacked into the apply folder and copied into slot 1, whose path is the
        // apply path with ".apply" replaced by "1"; the randompath preference then records 1 as
        // current.
        resources.applyResourceWithOptions(bundled, null, null, false, false, app);
        await("screen_set_finish:9002");
        String apply = ResourcePaths.getApplyDir(app);
        assertTrue(new File(apply, "bg/1.jpg").isFile());
        assertTrue(new File(apply.replace(".apply", "1"), "bg/1.jpg").isFile());
        assertEquals(1, app.getSharedPreferences("randompath", 0).getInt("current", 0));
    }

    @Test
    public void randomSwitchUnpacksIntoTheOtherSlotAndMakesItCurrent() throws Exception {
        CommonResource theme = startUp("5001");
        String slot2 = ResourcePaths.getApplyDir(app).replace(".apply", "2");
        // The static applyResource works in the background, so the loop polls the stored slot
        // rather than a broadcast, up to 500 times at 20 ms.
        ResourceDownloadListener.applyResource(app, theme);
        // the task sets cachePath first and stores the slot right after
        for (int i = 0; i < 500 && app.getSharedPreferences("randompath", 0).getInt("current", 0) != 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(slot2, UpdateConfig.cachePath);
        assertTrue(new File(slot2, "bg/1.jpg").isFile());
        assertEquals(2, app.getSharedPreferences("randompath", 0).getInt("current", 0));
    }

    @Test
    public void backgroundThatCannotBeReplacedIsReported() throws Exception {
        BgResource bg = new BgResource();
        bg.setName("b1");
        // The big picture points at a file that does not exist, so replaceBackground must report
        // back_replace_err with the background's name as id.
        bg.setBigPicturePath(app.getFilesDir() + "/none.jpg");
        new ResourceManager(app, false).replaceBackground(bg, false);
        await("back_replace_err:b1");
    }

    @Test
    public void fileCopyWritesANewTarget() throws Exception {
        File source = new File(app.getFilesDir(), "skin.xml");
        Files.write(source.toPath(), "<skin/>".getBytes("UTF-8"));
        String target = app.getFilesDir() + "/copied/skin.xml";
        // The copied folder does not exist beforehand, so the call must create it and return the
        // target path.
        assertEquals(target, ScreenResources.copyFile(source.getPath(), target));
        assertEquals("<skin/>", new String(Files.readAllBytes(new File(target).toPath()), "UTF-8"));
    }

    @Test
    public void deleteRemovesTheDownloadedTheme() throws Exception {
        CommonResource theme = startUp("5001");
        // The theme's folder is the compress/5001 folder that download created, holding 5001.zip
        // and description.xml.
        File dir = new File(theme.getResourcePath()).getParentFile();
        assertTrue(resources.isDownloaded(theme));
        // After isDownloaded reports true, the deleted broadcast for 5001 must arrive, and then
        // the zip, description and group -2 entry must all be gone.
        await("screen_resource_deleted:5001");
        assertFalse(new File(dir, "5001.zip").exists());
        assertFalse(new File(dir, "description.xml").exists());
        assertFalse(ids(resources.getGroupResources("-2")).contains("5001"));
    }
}
