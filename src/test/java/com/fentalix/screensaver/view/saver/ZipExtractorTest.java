/*
 * Checks that ZipExtractor.unzip returns false, instead of unpacking, both for a path with no file
 * and for a copy of a stub archive cut short at the end.
 */
package com.fentalix.screensaver.view.saver;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {

    @Test
    public void missingOrTruncatedZipIsNotUnpacked() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "out");
        assertFalse(ZipExtractor.unzip(app, new File(app.getFilesDir(), "none.zip").getPath(), dir.getPath()));
        byte[] zip = Files.readAllBytes(new File("stubs/data/content/zip/night.zip").toPath());
        File cut = new File(app.getFilesDir(), "cut.zip");
        // Dropping the last 30 bytes removes the end of the archive, where the zip format keeps
        // its central directory end record, so the archive cannot be read as a whole.
        Files.write(cut.toPath(), Arrays.copyOf(zip, zip.length - 30));
        assertFalse(ZipExtractor.unzip(app, cut.getPath(), dir.getPath()));
    }
}
