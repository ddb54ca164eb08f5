/*
 * Checks the data export channel. Save methods copy a cached file into shared storage through a
 * test media provider. Share methods show an app chooser or the system chooser with FileProvider
 * URIs, and open methods start view intents chosen by MIME type. setUp starts the activity with
 * permission granted, registers TestMediaProvider under the media authority and clears
 * FileProvider's static root cache. Some saves finish after the call returns, so those tests poll
 * with waitFor, and names reads the provider's rows to see what has been published.
 */
package com.obrora.flutterbase;

import static com.obrora.wmavp.DartSide.args;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.obrora.commonbase.share.CommonShareHelper;
import com.obrora.commonbase.share.ShareAppSelectRecordBean;
import com.obrora.commonbase.file.TestMediaProvider;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DataExportCallHandlerTest {
    MainActivity activity;

    @Before
    public void setUp() {
        DartSide.grant = true;
        activity = DartSide.start();
        // Registering under "media" makes the MediaStore inserts land in TestMediaProvider.rows,
        // where names reads them.
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
        // FileProvider keeps its roots in a static cache; each test's app has other directories
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Source files are written to the cache dir, the directory the fileprovider URIs below map
     * under /cache/.
     */
    File source(String name, String text) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    Object call(String method, HashMap<String, Object> args) {
        return DartSide.call("CID_DataExport", method, args, 5000);
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so it waits
     * about 5 s at most. It never fails on time-out and leaves that to the assertions after it.
     * The last idle runs work queued after the condition became true.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names of the published rows under relativePath, in insert order. */
    List<String> names(String relativePath) {
        List<String> names = new ArrayList<>();
        // Iterating under the rows lock keeps the read consistent while a save may still be
        // inserting.
        synchronized (TestMediaProvider.rows) {
            for (ContentValues row : TestMediaProvider.rows.values()) {
                // Rows still flagged IS_PENDING are skipped, so a name shows up only once its save
                // has cleared that flag.
                if (relativePath.equals(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
                        && !row.getAsBoolean(MediaStore.MediaColumns.IS_PENDING)) names.add(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            }
        }
        return names;
    }

    byte[] saved(String relativePath, String name) throws Exception {
        // A published file is read back from external storage at relativePath/name.
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), relativePath + "/" + name).toPath());
    }

    @Test
    public void saveMethodsCopyIntoDownloadsAndShowTheTip() throws Exception {
        // Each case is the method, the source name, the filename argument (null for none) and the
        // expected saved name. With no filename or an empty one, the source name is kept; a given
        // filename wins, for example f.xls is saved as given.xls.
        String[][] cases = {{"savePdfFile", "a.pdf", null, "a.pdf"}, {"saveZipFile", "b.zip", null, "b.zip"},
                {"saveVideoFile", "c.mp4", null, "c.mp4"}, {"saveAudioFile", "d.mp3", null, "d.mp3"},
                {"saveDocxFile", "e.doc", "", "e.doc"}, {"saveExcelFile", "f.xls", "given.xls", "given.xls"},
                {"saveFile", "g.bin", "given.bin", "given.bin"}};
        for (String[] c : cases) {
            File src = source(c[1], "bytes of " + c[1]);
            HashMap<String, Object> args = args("filepath", src.getPath(), "showTip", true);
            if (c[2] != null) args.put("filename", c[2]);
            // Resetting toasts first means the wait below sees only this save's toast.
            ShadowToast.reset();
            assertEquals(c[0], true, call(c[0], args));
            waitFor(() -> names("Download/oetoolset").contains(c[3]) && ShadowToast.getTextOfLatestToast() != null);
            assertArrayEquals(c[0], Files.readAllBytes(src.toPath()), saved("Download/oetoolset", c[3]));
            assertTrue(c[0], ShadowToast.getTextOfLatestToast().contains("Download/oetoolset"));
        }
        ShadowToast.reset();
        // With showTip false the file is still saved, but no toast is shown.
        assertEquals(true, call("saveFile", args("filepath", source("h.bin", "h").getPath(), "showTip", false)));
        waitFor(() -> names("Download/oetoolset").contains("h.bin"));
        assertArrayEquals("h".getBytes(), saved("Download/oetoolset", "h.bin"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void picturesGoToTheAlbumWithATimeStampedName() throws Exception {
        File one = source("one.jpg", "one");
        assertEquals(true, call("savePicFile", args("filepath", one.getPath())));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("DCIM/"));
        String name = names("DCIM").get(0);
        // An album name is 8 digits, an underscore, 6 digits, then an underscore and the picture's
        // index in the call, so a single picture ends in _0.jpg. The toast ends with the DCIM/
        // folder.
        assertTrue(name, name.matches("\\d{8}_\\d{6}_0\\.jpg"));
        assertArrayEquals("one".getBytes(), saved("DCIM", name));

        ShadowToast.reset();
        // In a batch the index counts every entry, including the missing one, so two.png at index
        // 2 ends in _2.png. DCIM holds 3 pictures in all.
        assertEquals(true, call("savePicFiles", args("filepaths",
                new ArrayList<>(Arrays.asList(one.getPath(), "/no/such.jpg", source("two.png", "two").getPath())))));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(3, names("DCIM").size());
        assertTrue(names("DCIM").get(1).endsWith("_0.jpg"));
        assertTrue(names("DCIM").get(2).endsWith("_2.png"));
        assertArrayEquals("two".getBytes(), saved("DCIM", names("DCIM").get(2)));
    }

    @Test
    public void batchesAreNamedByPrefixSkipMissingFilesAndAnswerAfterTheLoop() throws Exception {
        ArrayList<Object> files = new ArrayList<>(Arrays.asList(source("p.jpg", "p").getPath(), "/no/such.jpg",
                source("q.jpg", "q").getPath()));
        // This batch answers only after its loop, so its rows and toast are checked straight away
        // with no waitFor. The missing middle file is skipped but still uses index 1, so the names
        // are scan_0 and scan_2.
        assertEquals(true, call("savePicsFilesToDownload", args("filepaths", files, "showTip", true, "prefixName", "scan")));
        assertEquals(Arrays.asList("scan_0.jpg", "scan_2.jpg"), names("Download/oetoolset"));
        assertArrayEquals("q".getBytes(), saved("Download/oetoolset", "scan_2.jpg"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Download/oetoolset"));

        ShadowToast.reset();
        files = new ArrayList<>(Arrays.asList(source("r.doc", "r").getPath()));
        assertEquals(true, call("saveDocxFiles", args("filepaths", files, "showTip", false)));
        // Without prefixName the names start with the underscore, so this one is _0.doc.
        assertArrayEquals("r".getBytes(), saved("Download/oetoolset", "_0.doc"));
        assertEquals(0, ShadowToast.shownToastCount());

        assertEquals(true, call("showSavedDirTip", args()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Download/oetoolset"));
    }

    @Test
    public void refusedPermissionAnswersEmptyAndUnknownMethodsFalse() {
        DartSide.grant = false;
        // A refused permission makes a save answer an empty string rather than false, while a
        // method the handler does not know answers false.
        assertEquals("", call("savePdfFile", args("filepath", "/x.pdf", "showTip", true)));
        DartSide.grant = true;
        assertEquals(false, call("noSuchMethod", args()));
    }

    /** An installed app whose activity takes ACTION_SEND and ACTION_SEND_MULTIPLE of any type. */
    static ComponentName installSharer(Context context) throws Exception {
        ComponentName sharer = new ComponentName("com.example.sharer", "com.example.sharer.Send");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(sharer).nonLocalizedLabel = "Sharer";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addAction(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        pm.addIntentFilterForActivity(sharer, filter);
        return sharer;
    }

    /** Picks the first app of the chooser dialog now shown, once its label has loaded; returns that label. */
    static String chooseFirstApp() throws Exception {
        // The chooser is the latest dialog. Its labels fill in later, so the wait holds until the
        // first row shows a name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.obrora.commonbase.R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(
                com.obrora.commonbase.R.id.text_view_resolve_display_name)).getText().length() > 0);
        View item = list.getChildAt(0);
        item.performClick();
        // Clicking a row closes the dialog as well as starting the send intent.
        assertFalse(dialog.isShowing());
        return ((TextView) item.findViewById(com.obrora.commonbase.R.id.text_view_resolve_display_name)).getText().toString();
    }

    @Test
    public void sharesThroughTheAppChooserAndRecordsTheChoice() throws Exception {
        ComponentName sharer = installSharer(activity);
        // The record list is static, so it is cleared first to make the record read below the one
        // this share made.
        CommonShareHelper.getAppSelectList().clear();
        File pdf = source("s.pdf", "s");
        assertEquals(true, call("sharePdfFile", args("filepath", pdf.getPath())));
        assertEquals("Sharer", chooseFirstApp());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(sharer, sent.getComponent());
        assertEquals("application/pdf", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file in the cache dir is exposed as a content URI under the app's fileprovider
        // authority and its cache root, and reading that URI returns the same bytes.
        assertEquals("content://com.obrora.wmavp.fileprovider/cache/s.pdf", uri.toString());
        assertArrayEquals("s".getBytes(), readAll(activity.getContentResolver().openInputStream(uri)));
        // Choosing an app stores a record with the chosen activity's class name and a positive
        // selection time.
        ShareAppSelectRecordBean record = CommonShareHelper.getAppSelectList().get(0);
        assertEquals(sharer.getClassName(), record.activityName);
        assertTrue(record.lastSelectdTime > 0);

        ArrayList<Object> pics = new ArrayList<>(Arrays.asList(source("m.jpg", "m").getPath(), source("n.jpg", "n").getPath()));
        assertEquals(true, call("sharePicFiles", args("filepaths", pics)));
        chooseFirstApp();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(sharer, sent.getComponent());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Picking the same app again keeps one record rather than adding a second.
        assertEquals(1, CommonShareHelper.getAppSelectList().size());
    }

    static byte[] readAll(InputStream in) throws Exception {
        try (InputStream i = in) {
            return i.readAllBytes();
        }
    }

    @Test
    public void systemChooserForZipAndTextAndViewIntentsByMimeType() throws Exception {
        File zip = source("z.zip", "z");
        assertEquals(true, call("shareZipFile", args("filepath", zip.getPath())));
        // shareZipFile goes through the system chooser, so the wrapped share intent sits in
        // EXTRA_INTENT.
        Intent target = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", target.getType());
        assertEquals("content://com.obrora.wmavp.fileprovider/cache/z.zip", target.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(true, call("shareTextToWx", args("content", "hello")));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Each open method starts ACTION_VIEW with its own fixed MIME type, a fileprovider URI and
        // the read grant flag. For example, x.xlsx still gets application/vnd.ms-excel.
        String[][] cases = {{"openVideoFile", "v.mp4", "video/*"}, {"openDocxFile", "w.doc", "application/msword"},
                {"openExcelFile", "x.xlsx", "application/vnd.ms-excel"}, {"openFile", "y.txt", "text/plain"}};
        for (String[] c : cases) {
            assertEquals(true, call(c[0], args("filepath", source(c[1], c[1]).getPath())));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(c[0], c[2], view.getType());
            assertEquals("content://com.obrora.wmavp.fileprovider/cache/" + c[1], view.getData().toString());
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }
}
