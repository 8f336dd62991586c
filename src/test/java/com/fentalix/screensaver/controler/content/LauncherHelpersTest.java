/*
 * Robolectric tests of LauncherManager helpers: XOR coding of extracted files, the background
 * package check that installs a companion apk, asset apk install, saving a picked image at a given
 * size, and lock status read from a content provider. Outcomes are observed through files, a
 * SQLite table, the static LockSettings.flag and the application's started-activity queue.
 */
package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentalix.screensaver.view.saver.core.LockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Launcher helpers on input given here. */
@RunWith(RobolectricTestRunner.class)
public class LauncherHelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherManager launcher;

    @Before
    public void setUp() {
        // The static instance field is cleared before getInstance runs, so each test starts
        // without a LauncherManager left by an earlier one.
        ReflectionHelpers.setStaticField(LauncherManager.class, "instance", null);
        launcher = LauncherManager.getInstance(app);
    }

    @Test
    public void extractAssetFileCodesEachByteWithTheKeyAndBack() throws Exception {
        byte[] plain = {1, 2, 3, (byte) 0xF0};
        File source = new File(app.getFilesDir(), "plain.bin");
        Files.write(source.toPath(), plain);
        String dir = app.getFilesDir() + "/out";

        // Each output byte must equal the input byte XOR the key's hashCode cast to byte, so only
        // the low 8 bits of the hash count; coding the coded file again with the same key must
        // restore the exact input.
        assertTrue(LauncherManager.extractAssetFile(app, source.getPath(), dir, dir + "/coded", "skin"));
        byte[] coded = Files.readAllBytes(new File(dir, "coded").toPath());
        for (int i = 0; i < plain.length; i++) {
            assertEquals((byte) ((plain[i] & 0xFF) ^ "skin".hashCode()), coded[i]);
        }
        assertTrue(LauncherManager.extractAssetFile(app, dir + "/coded", dir, dir + "/back", "skin"));
        assertArrayEquals(plain, Files.readAllBytes(new File(dir, "back").toPath()));

        // A source that does not exist returns false and leaves no target file behind.
        assertFalse(LauncherManager.extractAssetFile(app, "assets/none.zip", dir, dir + "/none", "skin"));
        assertFalse(new File(dir, "none").exists());
    }

    @Test
    public void packageCheckInstallsCompanionAndRecordsItOnce() throws Exception {
        SQLiteDatabase db = app.openOrCreateDatabase("ads.db", 0, null);
        // The table is named after the package name, quoted because that name contains dots; it is
        // seeded with two loadscreen rows and one other row.
        String table = "\"" + app.getPackageName() + "\"";
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (name TEXT)");
        db.execSQL("INSERT INTO " + table + " (name) VALUES ('loadscreen'), ('loadscreen'), ('other')");
        assertTrue(launcher.extractLauncherApk("com.fentalix.screensaverson")); // the shipped stand-in, as at start
        // The flag is reset to 0 so the outcome can be read from it: this test expects 2 once the
        // install starts, the next test 1 when no companion apk was extracted.
        LockSettings.flag = 0;

        launcher.downloadInBackground("loadscreen", app.getPackageName());
        // Polls up to 100 times at 50 ms, about 5 s, until exactly one loadscreen row remains, the
        // duplicate removed while the other row is left alone.
        for (int i = 0; i < 100 && count(db, table, "loadscreen") != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, LockSettings.flag);
        assertEquals(1, count(db, table, "loadscreen"));
        assertEquals(1, count(db, table, "other"));
        // The install intent carries the package-archive MIME type and points at a file byte-equal
        // to the launcher.apk asset.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(app.getAssets().open("launcher.apk").readAllBytes(),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        db.close();
    }

    @Test
    public void packageCheckWithoutCompanionApkGivesUp() throws Exception {
        LockSettings.flag = 0;
        launcher.downloadInBackground("loadscreen", app.getPackageName());
        for (int i = 0; i < 100 && LockSettings.flag == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, LockSettings.flag);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingAssetApkLeavesNoFileAndStartsNoInstall() {
        launcher.installAssetApk("none.apk");
        assertFalse(new File(app.getFilesDir(), "none.apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pickedImageIsSavedAtScreenSizeWhereTheCachePathSays() {
        Uri picked = Uri.parse("content://media/external/images/media/5");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        // Request code 21 with target size 32 by 48: the file at getCachePath must decode to
        // exactly 32 by 48, so the 40 by 20 source is not kept in proportion.
        LauncherManager.forwardActivityResult(app, 21, new Intent().setData(picked), 32, 48);
        Bitmap saved = BitmapFactory.decodeFile(launcher.getCachePath());
        assertEquals(32, saved.getWidth());
        assertEquals(48, saved.getHeight());
    }

    @Test
    public void lockStatusComesFromTheLauncherProvider() {
        // With no provider registered getLockStatus gives an empty string; once Launchers is set
        // up under the provider authority, loadscreen yields "locked" and a name with no row still
        // gives an empty string.
        assertEquals("", launcher.getLockStatus("loadscreen"));
        Robolectric.setupContentProvider(Launchers.class, "com.fentalix.screen.common");
        assertEquals("locked", launcher.getLockStatus("loadscreen"));
        assertEquals("", launcher.getLockStatus("other"));
    }

    /**
     * Counts rows with the given name through a bound parameter; a table name cannot be bound, so
     * it is concatenated and must arrive already quoted.
     */
    private static int count(SQLiteDatabase db, String table, String name) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE name = ?", new String[] {name});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** A launcher provider holding one row: loadscreen is locked. */
    public static class Launchers extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes the caller's projection, and addRow needs exactly as many values as
            // columns, so the loadscreen row fits only a two-column projection.
            MatrixCursor cursor = new MatrixCursor(columns);
            // A row is returned only for the exact selection "name=?" with loadscreen as first
            // argument; any other query gets an empty cursor.
            if ("name=?".equals(where) && "loadscreen".equals(args[0])) {
                cursor.addRow(new Object[] {"loadscreen", "locked"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
