/*
 * Checks PathUtils against Robolectric's external storage. getPath is tried on file uris, media
 * rows, document uris of three system providers, and authorities that fail. getPathEx must return
 * either the file's own path or a cache copy of the uri's content. getFileName is checked with and
 * without the extension. Media rows come from MediaStoreProvider, and document authorities are
 * registered in the shadow package manager.
 */
package com.obrora.modbase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.obrora.modbase.ComExeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes any missing folders and writes the relative path as the file's content, so each file
     * is non-empty with known bytes.
     */
    File file(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), path.getBytes());
        return f;
    }

    /** Registers authority as a documents provider, as the system's are. */
    Uri document(String authority, String docId) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = context.getPackageName();
        info.name = authority;
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        // The framework's document-uri check looks for a provider that answers
        // DocumentsContract.PROVIDER_INTERFACE. Without this filter the uri would not count as a
        // document.
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        return DocumentsContract.buildDocumentUri(authority, docId);
    }

    @Test
    public void getPathOfFileMediaStoreAndDocumentUris() throws Exception {
        File f = file("DCIM/a.jpg");
        Uri row = MediaStoreProvider.register().add(f, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", 1);
        assertEquals(f.getPath(), PathUtils.getPath(context, Uri.fromFile(f)));
        assertEquals(f.getPath(), PathUtils.getPath(context, row));
        assertEquals(f.getPath(), PathUtils.getPath(context,
                document("com.android.providers.media.documents", "image:" + row.getLastPathSegment())));
        assertEquals(f.getPath(), PathUtils.getPath(context, document("com.android.externalstorage.documents", "primary:DCIM/a.jpg")));
        // A volume other than primary is expected to give null, not a path.
        assertNull(PathUtils.getPath(context, document("com.android.externalstorage.documents", "1A2B-3C4D:DCIM/a.jpg")));
        // After raw:, the rest is returned as the path verbatim, without the file having to exist.
        assertEquals("/sdcard/Download/b.zip", PathUtils.getPath(context,
                document("com.android.providers.downloads.documents", "raw:/sdcard/Download/b.zip")));
        // A provider that has no such row, and one that is not there
        assertNull(PathUtils.getPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("99").build()));
        // An authority with no provider must give null rather than throw.
        assertNull(PathUtils.getPath(context, Uri.parse("content://docs.test/doc/1")));
    }

    @Test
    public void getPathExGivesTheFileOrACopyOfTheContent() throws Exception {
        File f = file("Pictures/c.gif");
        ComExeResult<String> own = PathUtils.getPathEx(context, Uri.fromFile(f), "gif");
        assertTrue(own.isSuccess);
        assertEquals(f.getPath(), own.data);

        Uri content = Uri.parse("content://docs.test/doc/2");
        // The shadow resolver returns these bytes for the uri with no provider, so getPathEx has
        // to copy the stream.
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("GIF89a".getBytes()));
        ComExeResult<String> copy = PathUtils.getPathEx(context, content, "gif");
        assertTrue(copy.isSuccess);
        // The copy is expected in the cache directory, named with the given extension; the message
        // shows the path on failure.
        assertTrue(copy.data, copy.data.startsWith(context.getCacheDir().getPath()) && copy.data.endsWith(".gif"));
        assertArrayEquals("GIF89a".getBytes(), Files.readAllBytes(new File(copy.data).toPath()));

        // A file uri to a missing file is reported as a failure.
        assertFalse(PathUtils.getPathEx(context, Uri.fromFile(new File(f.getParent(), "gone.gif")), "gif").isSuccess);
    }

    @Test
    public void getFileNameOfFileAndContentUris() throws Exception {
        File f = file("Movies/d.mp4");
        Uri row = MediaStoreProvider.register().add(f, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", 1);
        assertEquals("d.mp4", PathUtils.getFileName(context, Uri.fromFile(f), false));
        // With true, the extension is stripped.
        assertEquals("d", PathUtils.getFileName(context, Uri.fromFile(f), true));
        assertEquals("d.mp4", PathUtils.getFileName(context, row, false));
        assertEquals("d", PathUtils.getFileName(context, row, true));
        // A content uri that nothing answers gives null.
        assertNull(PathUtils.getFileName(context, Uri.parse("content://docs.test/doc/3"), true));
    }
}
