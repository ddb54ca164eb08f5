/*
 * Checks that saved-file notifications reach the media scanner, and that the cache directory
 * manager hands out fresh temp names and empties itself in the background. Broadcasts are read
 * back from Robolectric's record of the intents the application sent.
 */
package com.obrora.commonbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obrora.modbase.BaseGlobalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * Returns the most recent broadcast; it fails with an index error if nothing has been sent
     * yet.
     */
    static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void mediaScanIsAskedForSavedFiles() {
        // notifySys broadcasts a scan-file intent whose data is the file uri of the given path.
        StorageFileChangeHelper.notifySys(RuntimeEnvironment.getApplication(), "/sdcard/DCIM/p.jpg");
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, lastBroadcast().getAction());
        assertEquals(Uri.parse("file:///sdcard/DCIM/p.jpg"), lastBroadcast().getData());
        // refreshDCIMDir asks for a scan of the whole public DCIM folder.
        StorageFileChangeHelper.refreshDCIMDir();
        assertEquals(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)), lastBroadcast().getData());
        StorageFileChangeHelper.refreshFile("/sdcard/DCIM/q.jpg");
        assertEquals(Uri.parse("file:///sdcard/DCIM/q.jpg"), lastBroadcast().getData());
        // Besides broadcasting, refreshFile also hands the path to MediaScannerConnection.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DCIM/q.jpg"));
    }

    @Test
    public void cacheDirGivesNewNamesAndClears() throws Exception {
        CacheDirMgr cache = CacheDirMgr.getInstance();
        String jpg = cache.getCacheTmpJpgFilename();
        // Two calls in a row return different names.
        assertNotEquals(jpg, cache.getCacheTmpJpgFilename());
        assertTrue(jpg.startsWith(BaseGlobalSetting.getAppCachePath()) && jpg.endsWith(".jpg"));
        assertTrue(cache.getCacheTmpPngFilename().endsWith(".png"));
        assertTrue(new File(jpg).createNewFile());
        boolean[] done = {false};
        // The callback may arrive only after the main looper is drained. The loop therefore
        // alternates idle and sleep for up to five seconds, and after that the created file must
        // be gone.
        cache.clearCacheDirAsyn(() -> done[0] = true);
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done[0]);
        assertFalse(new File(jpg).exists());
    }
}
