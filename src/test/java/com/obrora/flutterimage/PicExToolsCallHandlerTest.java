/*
 * Exercises the PicExTools channel's image operations on real files: reading sizes, re-saving at a
 * quality, cropping, rotating and resizing. setUp starts DartSide and writes a fresh 40x30 JPEG
 * and 24x64 PNG for the tests. NATIVE graphics mode lets BitmapFactory decode real pixels. Each
 * operation answers true on success. Some tests also pass a text file or a missing path and check
 * that the answer is false and no target file appears.
 */
package com.obrora.flutterimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrora.commonbase.Pics;
import com.obrora.wmavp.DartSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicExToolsCallHandlerTest {
    String jpg, png;

    @Before
    public void setUp() throws Exception {
        DartSide.start();
        jpg = Pics.make("a.jpg", 40, 30);
        png = Pics.make("b.png", 24, 64);
    }

    /**
     * Sends one method with keys and values given in turn, and waits for the answer with the same
     * bound in every test.
     */
    static Object call(String method, Object... kv) {
        return DartSide.call(PicExToolsCallHandler.CID_PICEXTOOLS, method, DartSide.args(kv), 10000);
    }

    @Test
    public void getPicsSize() {
        // The answer follows list order, so the PNG's 24x64 comes first because the PNG is listed
        // first.
        assertArrayEquals(new int[]{24, 64, 40, 30},
                (int[]) call("getPicsSize", "filePathList", Arrays.asList(png, jpg)));
    }

    @Test
    public void reSaveWithoutOri() throws Exception {
        String low = jpg + ".low.jpg", high = jpg + ".high.jpg";
        // Same source at quality 10 and 100: the low file keeps the 40x30 size but must be smaller
        // in bytes than the high one.
        assertEquals(true, call("reSaveWithoutOri", "filepath", jpg, "tarFilepath", low, "quality", 10));
        assertEquals(true, call("reSaveWithoutOri", "filepath", jpg, "tarFilepath", high, "quality", 100));
        assertArrayEquals(new int[]{40, 30}, Pics.size(low));
        assertTrue(new File(low).length() < new File(high).length());

        File text = new File(jpg + ".txt"), tar = new File(jpg + ".none.jpg");
        try (FileWriter w = new FileWriter(text)) { w.write("no picture"); }
        // A file that decodes to no picture is refused: the answer is false and the target is
        // never created.
        assertEquals(false, call("reSaveWithoutOri", "filepath", text.getPath(), "tarFilepath", tar.getPath(), "quality", 80));
        assertFalse(tar.exists());
    }

    @Test
    public void cropPics() throws Exception {
        Bitmap before = BitmapFactory.decodeFile(png);
        String png2 = Pics.make("c.png", 30, 70);
        // The box left 4, top 10, right 20, bottom 60 gives 20-4=16 wide and 60-10=50 high, and
        // each listed picture is cropped in place.
        assertEquals(true, call("cropPics", "picList", Arrays.asList(png, png2), "left", 4, "top", 10, "right", 20, "bottom", 60));
        Bitmap after = BitmapFactory.decodeFile(png);
        assertEquals(16, after.getWidth());
        assertEquals(50, after.getHeight());
        // The crop's first pixel is source (4,10) and its last pixel (15,49) is source (19,59), so
        // right and bottom are exclusive.
        assertEquals(before.getPixel(4, 10), after.getPixel(0, 0));
        assertEquals(before.getPixel(19, 59), after.getPixel(15, 49));
        // png2 was 30x70 and gets the same 16x50 box.
        assertArrayEquals(new int[]{16, 50}, Pics.size(png2));
    }

    @Test
    public void cropPicsAnswersFalseForAPathThatIsNoPicture() throws Exception {
        File text = new File(png + ".txt");
        try (FileWriter w = new FileWriter(text)) { w.write("no picture"); }
        String png2 = Pics.make("c.png", 30, 70);
        // A non-picture in the list makes the answer false, yet png2 after it is still cropped, so
        // the list is worked through past the failure.
        assertEquals(false, call("cropPics", "picList", Arrays.asList(text.getPath(), png2), "left", 4, "top", 10, "right", 20, "bottom", 60));
        assertArrayEquals(new int[]{16, 50}, Pics.size(png2));
    }

    @Test
    public void rotatePic() {
        // A 90-degree turn swaps 40x30 to 30x40 in the same file.
        assertEquals(true, call("rotatePic", "picfilepath", jpg, "degree", 90));
        assertArrayEquals(new int[]{30, 40}, Pics.size(jpg));
        assertEquals(false, call("rotatePic", "picfilepath", jpg + ".missing", "degree", 90));
    }

    @Test
    public void resizePic() {
        String tar = jpg + ".resized.png";
        // The target size is taken as given, not kept in proportion: 24x64 becomes 50x20.
        assertEquals(true, call("resizePic", "srcFilepath", png, "tarFilepath", tar, "quality", 90, "tarWidth", 50, "tarHeight", 20));
        assertArrayEquals(new int[]{50, 20}, Pics.size(tar));
        // A missing source answers false and writes no target.
        assertEquals(false, call("resizePic", "srcFilepath", png + ".missing", "tarFilepath", tar + "2", "quality", 90, "tarWidth", 5, "tarHeight", 5));
        assertFalse(new File(tar + "2").exists());
    }
}
