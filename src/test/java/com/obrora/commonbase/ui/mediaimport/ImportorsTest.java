/*
 * Starts MainActivity through DartSide, grants the image-read and external-write permissions, and
 * runs the image, GIF and video importors. It then reads the launched pickers from newest to
 * oldest, checking each one's request code, MIME types and multiple-selection flag.
 */
package com.obrora.commonbase.ui.mediaimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.obrora.modbase.utils.AuthorityPermissionUtils;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ImportorsTest {
    @Test
    public void importorsStartThePickerForTheirTypes() {
        MainActivity activity = DartSide.start();
        // The image-read permission is whichever one AuthorityPermissionUtils returns; both are
        // granted before any importor runs.
        shadowOf(activity.getApplication()).grantPermissions(AuthorityPermissionUtils.getImgReadPermission(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request codes 7, 8 and 9 tell the three pickers apart below; image and video set a
        // maximum of 9 and 2.
        new CommonImgImportor(activity, new CommonImgImportor.CommonImgImportConfig(7).setMaxNum(9)).startImport();
        new CommonGifImportor(activity, new CommonGifImportor.CommonGifImportConfig(8)).startImport();
        new CommonVideoImportor(activity, new CommonVideoImportor.CommonVideoImportConfig(9).setMaxNum(2)).startImport();

        // The latest picker started comes first.
        IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, video.requestCode);
        // Video is limited to mp4 and 3gpp through EXTRA_MIME_TYPES.
        assertArrayEquals(new String[]{"video/mp4", "video/3gpp"}, video.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(video.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        IntentForResult gif = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, gif.requestCode);
        assertEquals("image/gif", gif.intent.getType());
        // The GIF config sets no maximum, and its intent has no multiple-selection extra at all.
        assertFalse(gif.intent.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));

        IntentForResult img = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, img.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, img.intent.getAction());
        assertEquals("image/*", img.intent.getType());
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, img.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(img.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
    }
}
