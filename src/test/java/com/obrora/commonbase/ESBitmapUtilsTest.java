/*
 * Exercises the bitmap helpers under Robolectric with native graphics, so PNG and JPEG encoding
 * and decoding really run. setUp routes the first two album inserts into in-memory streams. Each
 * save test then reads the recorded insert values and the captured bytes, and assertInAlbum checks
 * the toast shown after the save. The remaining tests cover EXIF orientation, header-only size
 * reads and the sample-size rule, including a missing file and a null path.
 */
package com.obrora.commonbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Size;

import com.obrora.wmavp.DartSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ESBitmapUtilsTest {
    Application app;
    ShadowContentResolver resolver;
    /**
     * Two capture buffers, one per expected album insert: album[i] receives what is written to the
     * uri of insert number i + 1, so there is no buffer here for a third insert.
     */
    ByteArrayOutputStream[] album = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};

    @Before
    public void setUp() {
        DartSide.start();
        app = RuntimeEnvironment.getApplication();
        resolver = shadowOf(app.getContentResolver());
        // Robolectric serves no MediaStore: each insert is recorded and numbered from 1, and the
        // album file written through its uri is caught here.
        for (int i = 0; i < album.length; i++) {
            resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), album[i]);
        }
    }

    /**
     * The insert argument is the zero-based position in the resolver's recorded inserts, which
     * matches album[insert]. The main looper is drained before the toast is read so that a toast
     * posted to the main thread is already shown; the expected text is the hassaveto string, a
     * colon and the sdcard-style form of the DCIM path plus the name.
     */
    void assertInAlbum(int insert, String name, String mime) {
        ContentValues values = resolver.getInsertStatements().get(insert).getContentValues();
        assertEquals(name, values.get(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals(mime, values.get(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("DCIM", values.get(MediaStore.Images.Media.RELATIVE_PATH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.hassaveto) + ":" + DirUtils.getDirNameWithSdcard(FileSaveHelper.getDCIMDir() + name),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveBitmapToAlbum() {
        // setShowSaveTip(true) asks for the save tip, which assertInAlbum then expects as the
        // latest toast.
        boolean saved = ESBitmapUtils.saveBitmapToAlbum(
                new ESBitmapUtils.SaveBitmapConfig(app, Pics.bitmap(12, 8), "s.PNG").setShowSaveTip(true));
        assertEquals(true, saved);
        assertInAlbum(0, "s.PNG", "image/png");
        // Decoding the captured PNG back shows that the whole 12 x 8 bitmap reached the album
        // stream.
        byte[] png = album[0].toByteArray();
        Bitmap written = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(12, written.getWidth());
        assertEquals(8, written.getHeight());
    }

    @Test
    public void copyPicFileToAlbum() throws Exception {
        String png = Pics.make("c.png", 10, 10);
        byte[] bytes = Files.readAllBytes(Paths.get(png));
        // The name given in the config is used for the album entry, and the MIME type follows its
        // .gif extension even though the bytes are PNG.
        ESBitmapUtils.copyPicFileToAlbum(new ESBitmapUtils.PicFileCopyConfig(app, png, "moving.gif"));
        assertInAlbum(0, "moving.gif", "image/gif");
        // The bytes are copied unchanged, not re-encoded.
        assertArrayEquals(bytes, album[0].toByteArray());
        // Without a target name the source's own name c.png and the png type are used; this is the
        // second insert, so its bytes land in album[1].
        ESBitmapUtils.copyPicFileToAlbum(app, png);
        assertInAlbum(1, "c.png", "image/png");
        assertArrayEquals(bytes, album[1].toByteArray());
    }

    @Test
    public void exifRotation() throws Exception {
        // A 40 x 30 JPEG that is then tagged as rotated 90 degrees.
        String jpg = Pics.make("r.jpg", 40, 30);
        ExifInterface exif = new ExifInterface(jpg);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Both the path overload and the Uri overload, reached through the Object parameter,
        // report 90.
        assertEquals(90, ESBitmapUtils.getBitmapExifRotate(jpg));
        assertEquals(90, ESBitmapUtils.getBitmapExifRotate((Object) Uri.fromFile(new java.io.File(jpg))));
        // For a 90 degree tag the width and height come back swapped, 30 x 40, so the size is the
        // displayed one and not the stored one.
        assertEquals(new Size(30, 40), ESBitmapUtils.getImgSize(jpg));
        assertEquals(new Size(30, 40), ESBitmapUtils.getImgSize(app, Uri.fromFile(new java.io.File(jpg))));
        // The rotation is applied here as well, and the bitmap is decoded as RGB_565.
        Bitmap upright = ESBitmapUtils.create565BitmapFromPath(jpg);
        assertEquals(30, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertEquals(Bitmap.Config.RGB_565, upright.getConfig());

        // A horizontal flip is not a rotation: the angle reads 0 and the stored 40 x 30 size is
        // kept.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        exif.saveAttributes();
        assertEquals(0, ESBitmapUtils.getBitmapExifRotate(jpg));
        assertEquals(new Size(40, 30), ESBitmapUtils.getImgSize(jpg));
    }

    @Test
    public void sizesAndSampling() {
        // A missing file gives a size that isImgSizeValid rejects, a null path gives 0 x 0, and a
        // missing file's rotation falls back to 0.
        assertFalse(ESBitmapUtils.isImgSizeValid(ESBitmapUtils.getImgSize(app.getCacheDir() + "/missing.jpg")));
        assertEquals(new Size(0, 0), ESBitmapUtils.getImgSize((String) null));
        assertEquals(0, ESBitmapUtils.getBitmapExifRotate(app.getCacheDir() + "/missing.jpg"));

        // Each expected value is a power of two whose square, dividing the first count, brings it
        // to the limit or below: 12,000,000 / 4² = 750,000, while 12,000,000 / 2² = 3,000,000 is
        // still over. 4,000,000 / 2² = 1,000,000 just fits. A zero limit gives 1 instead of
        // failing.
        assertEquals(4, ESBitmapUtils.computeBitmapSimple(12000000, 1000000));
        assertEquals(2, ESBitmapUtils.computeBitmapSimple(4000000, 1000000));
        assertEquals(1, ESBitmapUtils.computeBitmapSimple(1000000, 1000000));
        assertEquals(1, ESBitmapUtils.computeBitmapSimple(12000000, 0));
    }
}
