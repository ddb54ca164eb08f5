/*
 * Checks the import filter that copies picked pictures into an app-private folder. Sources arrive
 * either as a picker Intent's ClipData or as a config holding paths or uris. The tests compare the
 * returned paths, the copied bytes and the folder contents. They also cover the length-based
 * resize limit and a target folder that does not exist.
 */
package com.obrora.commonbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.obrora.wmavp.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicImportUtilsTest {
    // a 1 x 1 GIF
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    /**
     * Reads a whole file so that a copy can be compared byte for byte with its source.
     */
    static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(Paths.get(path));
    }

    @Test
    public void photoImportAppPrivateDirFilter() throws Exception {
        DartSide.start();
        // Both sources are made in the cache dir, outside the target folder.
        String png = Pics.make("a.png", 8, 6), jpg = Pics.make("b.jpg", 8, 6);
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.gif");
        Files.write(gif.toPath(), GIF);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "import");
        // mkdirs must create the folder here, so it starts empty and the final file count counts
        // only the copies.
        assertTrue(dir.mkdirs());

        // the picker's answer: the chosen uris as ClipData items
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(png)));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(jpg))));
        clip.addItem(new ClipData.Item(Uri.fromFile(gif)));
        // The uri of a file that was never written, placed inside the target folder.
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(dir, "missing.jpg"))));
        data.setClipData(clip);

        List<String> paths = PicImportUtils.photoImportAppPrivateDirFilter(RuntimeEnvironment.getApplication(), data, dir.getPath() + "/");
        // Four uris go in and three paths come out, because the missing file is dropped. The PNG
        // and JPEG are copied under new names in the target folder, and their extensions are kept.
        assertEquals(3, paths.size());
        assertTrue(paths.get(0).startsWith(dir.getPath() + "/") && paths.get(0).endsWith(".png"));
        assertArrayEquals(bytes(png), bytes(paths.get(0)));
        assertTrue(paths.get(1).startsWith(dir.getPath() + "/") && paths.get(1).endsWith(".jpg"));
        assertArrayEquals(bytes(jpg), bytes(paths.get(1)));
        // The GIF comes back as its original path and is not copied, which is why the folder ends
        // up holding two files.
        assertEquals(gif.getPath(), paths.get(2));
        assertEquals(2, dir.list().length);
    }

    @Test
    public void lengthRulePinsTheSideThatOvershootsMost() throws Exception {
        DartSide.start();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // A 50 x 50 square is checked against a 30 x 40 box with the length rule on. Width
        // overshoots by 50/30 ≈ 1.67 and height by 50/40 = 1.25, so width is the side pinned to 30
        // and the height follows the aspect ratio to 30.
        List<String> paths = PicImportUtils.photoImportAppPrivateDirFilter(new PicImportUtils.ImportFilterConfig(
                RuntimeEnvironment.getApplication(), dir.getPath() + "/", Arrays.asList(Pics.make("sq.jpg", 50, 50)), false)
                .setMaxSize(30, 40).setMaxWithLength(true));
        assertArrayEquals(new int[]{30, 30}, Pics.size(paths.get(0)));
    }

    @Test
    public void failedCopyIsNotReportedAndKeepsTheSource() throws Exception {
        DartSide.start();
        String png = Pics.make("a.png", 8, 6);
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.gif");
        Files.write(gif.toPath(), GIF);
        // the target folder does not exist, so no copy can be written
        String missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing").getPath() + "/";

        // With no writable target the filter returns an empty list and leaves the source PNG in
        // place; the uri-based V1 variant likewise returns nothing for the GIF.
        assertEquals(0, PicImportUtils.photoImportAppPrivateDirFilter(new PicImportUtils.ImportFilterConfig(
                RuntimeEnvironment.getApplication(), missing, Arrays.asList(png), true)).size());
        assertTrue(new File(png).exists());
        assertEquals(0, PicImportUtils.photoImportAppPrivateDirFilterV1(new PicImportUtils.ImportFilterConfig(
                RuntimeEnvironment.getApplication(), Arrays.asList(Uri.fromFile(gif)), missing)).size());
    }
}
