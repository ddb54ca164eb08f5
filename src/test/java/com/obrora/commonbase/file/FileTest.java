/*
 * Tests the file abstractions over plain paths and content uris: reading with AndFile and
 * ComAndFile, writing into Download through MediaStore with DownloadDirFile, unique naming in
 * AndFileMgr, and the file-select helpers answering activity results. setUp registers
 * TestMediaProvider under the "media" authority, so MediaStore inserts, writes and deletes have a
 * working provider. Tests read its rows and last uri to see what was written. SDK_INT is changed
 * only inside a try block that sets it back.
 */
package com.obrora.commonbase.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;

import com.obrora.wmavp.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileTest {
    /**
     * The application context, used for the cache dir and the content resolver.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This must come before mediaFile or any other MediaStore call; otherwise the resolver has
        // no provider for the media authority.
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
    }

    /**
     * Writes the text to a cache-dir file in the default charset and returns the file.
     */
    File plain(String name, String text) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Reads the file's whole stream as a string and closes the stream.
     */
    static String read(AndFile file) throws Exception {
        try (InputStream in = file.getInputStream()) {
            return new String(in.readAllBytes());
        }
    }

    /**
     * Inserts a Downloads row that has only a display name, writes the text through the returned
     * uri and returns that uri.
     */
    Uri mediaFile(String name, String text) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(text.getBytes());
        }
        return uri;
    }

    @Test
    public void andFilesReadPlainFilesAndContentUris() throws Exception {
        File file = plain("x.txt", "hello");
        AndFile andFile = new AndFile();
        andFile.filepath = file.getPath();
        // The size is the 5 bytes of "hello".
        assertEquals(5, andFile.getFileSize());
        assertEquals("hello", read(andFile));
        // Built from a path, a ComAndFile takes its name from the last path segment.
        ComAndFile byPath = new ComAndFile(file.getPath());
        assertEquals("x.txt", byPath.getFilename());
        assertEquals(5, byPath.getFileSize());
        assertTrue(byPath.isExist());
        assertEquals("hello", read(byPath));
        // The same path with one extra character names no file.
        assertFalse(new ComAndFile(file.getPath() + "0").isExist());

        Uri uri = mediaFile("y.txt", "content");
        // Built from a uri, the name is the DISPLAY_NAME column and the size is the 7 bytes
        // written.
        ComAndFile byUri = new ComAndFile(context, uri);
        assertEquals("y.txt", byUri.getFilename());
        assertEquals(7, byUri.getFileSize());
        assertTrue(byUri.isExist());
        assertEquals("content", read(byUri));
        // A row id this test did not insert: isExist is false and getFileSize returns 0.
        Uri missing = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "9");
        assertFalse(new ComAndFile(context, missing).isExist());
        assertEquals(0, MediaFileUtils.getFileSize(missing));
        // close releases the content stream, and a removed file no longer exists
        Uri gone = mediaFile("z.txt", "z");
        ComAndFile byGone = new ComAndFile(context, gone);
        // A stream taken before close fails on read after close.
        InputStream in = byGone.getInputStream();
        byGone.close();
        assertThrows(IOException.class, in::read);
        context.getContentResolver().delete(gone, null, null);
        assertFalse(byGone.isExist());

        // below Android 11 a content uri is read as the file its provider names
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            // The proxy chosen is a ComAndJavaFile, and it still reads the same 7 bytes.
            ComAndFile old = new ComAndFile(context, uri);
            assertTrue(old.proxyComAndFile instanceof ComAndJavaFile);
            assertEquals(7, old.getFileSize());
            assertEquals("content", read(old));
        } finally {
            // Restoring SDK_INT in finally means later tests see 35 even if an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void downloadDirFile29WritesThroughMediaStoreAndPublishesOnClose() throws Exception {
        // At this SDK level createFile gives the MediaStore-backed DownloadDirFile29. openFile
        // inserts row 1 with the name, text/plain for r.txt, the relative path Download/sub and
        // IS_PENDING set.
        DownloadDirFile file = DownloadDirFile.createFile(context, "sub", "r.txt");
        assertTrue(file instanceof DownloadDirFile29);
        file.openFile();
        ContentValues row = TestMediaProvider.rows.get(1L);
        assertEquals("r.txt", row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("text/plain", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Download/sub", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(row.getAsBoolean(MediaStore.MediaColumns.IS_PENDING));
        // Written bytes show in getFileSize before close. close then clears IS_PENDING and
        // broadcasts a media scan of the inserted uri.
        file.getOutputStream().write("abc".getBytes());
        assertEquals(3, file.getFileSize());
        file.close();
        assertFalse(row.getAsBoolean(MediaStore.MediaColumns.IS_PENDING));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(TestMediaProvider.last, scan.getData());
        // The reported path is /sdcard/Download/ followed by the sub folder and the name.
        assertEquals("/sdcard/Download/sub/r.txt", file.getFilPath());
    }

    @Test
    public void andFileMgrNamesFilesThatExist() throws Exception {
        // a.txt and a(1).txt are taken, so a.txt becomes a(2).txt. A name that starts with a dot
        // gets the number at its end, .rc(1), and so does a name with no extension. A free name is
        // returned unchanged.
        AndFileMgr mgr = AndFileMgr.getInstance();
        File dir = new File(mgr.getPriDownloadPathname());
        dir.mkdirs();
        for (String name : new String[]{"a.txt", "a(1).txt", ".rc", "b"}) {
            new File(dir, name).createNewFile();
        }
        assertEquals("a(2).txt", mgr.getNotExistFilename(dir.getPath(), "a.txt"));
        assertEquals(".rc(1)", mgr.getNotExistFilename(dir.getPath(), ".rc"));
        assertEquals("b(1)", mgr.getNotExistFilename(dir.getPath(), "b"));
        assertEquals("c.txt", mgr.getNotExistFilename(dir.getPath(), "c.txt"));
        // A private-download file asked for as a.txt opens under the next free name, a(2).txt, in
        // the same folder.
        DownloadDirFile file = mgr.createDownloadFile(context, "a.txt", true, AndFileMgr.EDownloadFileType.EPriDownload);
        file.openFile();
        assertEquals(new File(dir, "a(2).txt").getPath(), file.getFilPath());
    }

    @Test
    public void fileSelectHelpersAnswerActivityResult() throws Exception {
        // A fully set-up activity, so the activities it starts can be read from its shadow.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri known = Uri.fromFile(plain("k.txt", "k")), good = Uri.fromFile(plain("g.txt", "good"));
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "none.txt"));
        Object[] answer = new Object[1];
        // The listener gets the kept files and two counts; the test joins the first file's name,
        // the list size and both counts into one string.
        FileSelectForComAnFileViewHelper helper = new FileSelectForComAnFileViewHelper(activity)
                .setSelectFileListener((files, exist, invalid) -> answer[0] = files.get(0).getFilename() + " " + files.size() + " " + exist + " " + invalid);
        // Asks for any type with multiple choice on; the predicate matches only the known uri.
        helper.startSelectFile("*/*", true, known::equals);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("*/*", started.intent.getType());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        ClipData clip = ClipData.newRawUri("", known);
        clip.addItem(new ClipData.Item(good));
        clip.addItem(new ClipData.Item(missing));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // A cancelled result is not handled, while RESULT_OK with the same request code is.
        assertFalse(helper.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, picked));
        assertTrue(helper.onActivityResult(started.requestCode, Activity.RESULT_OK, picked));
        // The listener is called later, so the loop drains the main looper for up to five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only g.txt is kept, and the known uri and the missing file account for one each of the
        // two counts.
        assertEquals("g.txt 1 1 1", answer[0]);

        FileSelectForFilepathViewHelper byPath = new FileSelectForFilepathViewHelper(activity);
        byPath.setSelectFileWithFilepath(paths -> answer[0] = paths);
        // A single uri in setData is answered with a one-element list of its path.
        assertTrue(byPath.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(good)));
        assertEquals(Collections.singletonList(good.getPath()), answer[0]);
        // a picker may fill both the data uri and the clip data with a multiple choice
        ClipData both = ClipData.newRawUri("", good);
        both.addItem(new ClipData.Item(good));
        Intent pickedBoth = new Intent().setData(good);
        pickedBoth.setClipData(both);
        assertTrue(byPath.onActivityResult(started.requestCode, Activity.RESULT_OK, pickedBoth));
        // Both clip entries are reported, and the data uri is not added as a third.
        assertEquals(Arrays.asList(good.getPath(), good.getPath()), answer[0]);
        // An empty result intent is not handled.
        assertFalse(new FileSelectViewHelper(activity).onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent()));
    }
}
