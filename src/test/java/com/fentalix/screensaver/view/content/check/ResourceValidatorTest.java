/*
 * Checks that ResourceValidator.validate refuses a theme directory until everything its
 * description names exists. The theme has its inner wallpaper and its skin both set to "1", so it
 * needs bg/1.jpg, wallpaper/wallpaper.jpg and a res/shortview directory. The test adds them one at
 * a time, and only the last addition turns the result true.
 */
package com.fentalix.screensaver.view.content.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentalix.screensaver.controler.content.CommonResource;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceValidatorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void themeLackingWhatItsDescriptionNamesIsRefused() throws Exception {
        File dir = tmp.getRoot();
        CommonResource theme = new CommonResource("1");
        theme.setInnerWallpaper("1");
        theme.setSkin("1");
        assertFalse(ResourceValidator.validate(theme, dir.getPath()));
        new File(dir, "bg").mkdirs();
        new File(dir, "bg/1.jpg").createNewFile();
        assertFalse(ResourceValidator.validate(theme, dir.getPath()));
        new File(dir, "wallpaper").mkdirs();
        new File(dir, "wallpaper/wallpaper.jpg").createNewFile();
        assertFalse(ResourceValidator.validate(theme, dir.getPath()));
        // An empty shortview directory is enough to satisfy the skin check; no files inside it are
        // needed.
        new File(dir, "res/shortview").mkdirs();
        assertTrue(ResourceValidator.validate(theme, dir.getPath()));
    }
}
