/*
 * Checks the file selection channel. Each select method starts a system picker for result, the
 * test answers it as the picker would, and then the channel's reply is awaited. Picked pictures
 * come back as copies in an import dir or the app cache path, while GIFs, videos, a zip and a PDF
 * come back as their own paths. A cancelled picker or a refused permission gives an empty list or
 * an empty string. setUp grants the image read and storage write permissions and registers a
 * MediaStoreProvider so content URIs resolve to files, and tearDown switches DartSide.grant back
 * on.
 */
package com.obrora.flutterbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrora.modbase.BaseGlobalSetting;
import com.obrora.modbase.utils.AuthorityPermissionUtils;
import com.obrora.modbase.utils.MediaStoreProvider;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;


@RunWith(RobolectricTestRunner.class)
public class FileSelectCallHandlerTest {
    /**
     * The two permissions the pickers need, granted in setUp and denied in the refusal test.
     */
    static final String[] PERMISSIONS = {AuthorityPermissionUtils.getImgReadPermission(), Manifest.permission.WRITE_EXTERNAL_STORAGE};
    MainActivity activity;
    MediaStoreProvider media;
    File dir;
    /**
     * The pending reply from DartSide.send. call fills it and pickerAnswers awaits it, so the two
     * must alternate.
     */
    Object[] answer;

    @Before
    public void setUp() {
        activity = DartSide.start();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        media = MediaStoreProvider.register();
        dir = activity.getExternalFilesDir("picked");
    }

    @After
    public void tearDown() {
        DartSide.grant = true;
    }

    /**
     * With no format, the file holds its own name as text. Otherwise ImageIO writes a blank 8 by 6
     * image, so the width of a copy can be checked.
     */
    File file(String name, String format) throws IOException {
        File f = new File(dir, name);
        if (format == null) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(name.getBytes());
            }
        } else {
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), format, f);
        }
        return f;
    }

    /** Sends the call as Dart would; returns the picker it started for result. */
    IntentForResult call(String method, Object... keyValues) {
        answer = DartSide.send(FileSelectCallHandler.CID_SelectFile, method, DartSide.args(keyValues));
        // The picker is read right after send, so the handler must start it before the channel
        // answers.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers the picker as the system's would, then waits for the channel's answer. */
    Object pickerAnswers(IntentForResult picker, int resultCode, Uri... uris) throws InterruptedException {
        Intent data = new Intent();
        // One URI goes in data, and several go in ClipData the way multi-select pickers return
        // them; with none, the Intent stays empty.
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri(null, uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        // A cancelled result carries no data at all.
        shadowOf(activity).receiveResult(picker.intent, resultCode, resultCode == Activity.RESULT_OK ? data : null);
        return DartSide.await(answer, 10000);
    }

    /**
     * Indexes the file in the media provider and returns its content URI, so picks that arrive
     * only as content URIs can be tested.
     */
    Uri media(File f, int type, String mimeType) {
        return media.add(f, type, mimeType, f.lastModified());
    }

    @Test
    public void selectPicsAnswersCopiesInImportDir() throws Exception {
        File jpg = file("a.jpg", "jpg");
        Uri png = media(file("b.png", "png"), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/png");
        String importDir = activity.getExternalFilesDir("import") + "/";
        // Arguments are strings, and a maximum of 3 turns on multiple selection.
        IntentForResult picker = call("selectPics", "MaxImgSelectNumber_Key", "3", "ImportDirKey", importDir);
        assertEquals(RequestConstants.REQUEST_IMAGE, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // A file URI and a content URI are both copied. Both copies end in .jpg, even the PNG's,
        // and that copy still decodes as an image of width 8.
        List<?> paths = (List<?>) pickerAnswers(picker, Activity.RESULT_OK, Uri.fromFile(jpg), png);
        assertEquals(2, paths.size());
        for (Object path : paths) {
            assertTrue(path + "", ((String) path).startsWith(importDir) && ((String) path).endsWith(".jpg"));
        }
        assertArrayEquals(Files.readAllBytes(jpg.toPath()), Files.readAllBytes(new File((String) paths.get(0)).toPath()));
        assertTrue(ImageIO.read(new File((String) paths.get(1))).getWidth() == 8);
    }

    @Test
    public void selectPicsDefaultsAndCancel() throws Exception {
        // No ImportDirKey: the copies go to the app's cache folder; "1" asks for a single pick.
        IntentForResult picker = call("selectPics", "MaxImgSelectNumber_Key", "1");
        assertFalse(picker.intent.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
        List<?> paths = (List<?>) pickerAnswers(picker, Activity.RESULT_OK, Uri.fromFile(file("c.jpg", "jpg")));
        assertEquals(1, paths.size());
        assertTrue(((String) paths.get(0)).startsWith(BaseGlobalSetting.getAppCachePath()));

        // Cancelled pickers answer an empty list for pictures, GIFs and videos, but an empty
        // string for the zip.
        assertEquals(Collections.emptyList(), pickerAnswers(call("selectPics"), Activity.RESULT_CANCELED));
        assertEquals(Collections.emptyList(), pickerAnswers(call("selectPics", "onlygif", true), Activity.RESULT_CANCELED));
        assertEquals(Collections.emptyList(), pickerAnswers(call("selectVideo"), Activity.RESULT_CANCELED));
        assertEquals("", pickerAnswers(call("selectZip"), Activity.RESULT_CANCELED));
    }

    @Test
    public void onlygifAnswersTheGifsOwnPaths() throws Exception {
        File gif = file("d.gif", "gif");
        File gif2 = file("e.gif", "gif");
        IntentForResult picker = call("selectPics", "onlygif", true, "MaxImgSelectNumber_Key", "2");
        assertEquals(RequestConstants.REQUEST_GIF, picker.requestCode);
        assertEquals("image/gif", picker.intent.getType());
        // GIFs are not copied: the answer lists the files' own paths in pick order, whether each
        // arrived as a file URI or a content URI.
        Object paths = pickerAnswers(picker, Activity.RESULT_OK, Uri.fromFile(gif),
                media(gif2, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/gif"));
        assertEquals(Arrays.asList(gif.getPath(), gif2.getPath()), paths);
    }

    @Test
    public void selectVideoAnswersThePathsThatExist() throws Exception {
        File mp4 = file("f.mp4", null);
        File gp = file("g.3gp", null);
        IntentForResult picker = call("selectVideo", "MaxVideoSelectNumber_Key", "2");
        assertEquals(RequestConstants.REQUEST_VIDEOFILE, picker.requestCode);
        assertArrayEquals(new String[]{"video/mp4", "video/3gpp"}, picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The third URI names a file that was never written, and it is left out of the answer.
        Object paths = pickerAnswers(picker, Activity.RESULT_OK, Uri.fromFile(mp4),
                media(gp, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/3gpp"), Uri.fromFile(new File(dir, "gone.mp4")));
        assertEquals(Arrays.asList(mp4.getPath(), gp.getPath()), paths);
    }

    @Test
    public void selectZipAnswersOnePath() throws Exception {
        File zip = file("h.zip", null);
        IntentForResult picker = call("selectZip");
        assertEquals(RequestConstants.REQUEST_SELECTPICZIP, picker.requestCode);
        assertEquals("application/zip", picker.intent.getType());
        assertEquals(zip.getPath(), pickerAnswers(picker, Activity.RESULT_OK, media(zip, 0, "application/zip")));
    }

    @Test
    public void selectOnePdfFileAnswersOnePathOrNothing() throws Exception {
        File pdf = file("i.pdf", null);
        IntentForResult picker = call("selectOnePdfFile");
        assertEquals(RequestConstants.REQUEST_SELECT_PDF, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());
        assertTrue(picker.intent.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals(pdf.getPath(), pickerAnswers(picker, Activity.RESULT_OK, media(pdf, 0, "application/pdf")));
        // A cancelled PDF pick answers an empty string, not null.
        assertEquals("", pickerAnswers(call("selectOnePdfFile"), Activity.RESULT_CANCELED));
    }

    @Test
    public void refusedPermissionAnswersEmptyList() {
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        // With the permissions denied and the prompt refused, selectPics answers an empty list.
        DartSide.grant = false;
        assertEquals(Collections.emptyList(), DartSide.call(FileSelectCallHandler.CID_SelectFile, "selectPics", new HashMap<>(), 5000));
    }
}
