/*
 * Runs UrlFileDownloader and FileBatchDownloadHelper against a local MockWebServer that serves
 * 20000 seeded random bytes. The tests check the listener's event order, the final state and
 * percent, and that the saved bytes match for each download-folder file type. TestMediaProvider is
 * registered under the "media" authority, so writes through the media store land in it. saved()
 * and stored() read back from either that provider or the plain file path. The main looper is
 * idled before events are checked, so callbacks queued on it have run.
 */
package com.obrora.commonbase.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obrora.commonbase.file.DownloadDirFile;
import com.obrora.commonbase.file.DownloadDirFile29;
import com.obrora.commonbase.file.DownloadDirPriFile;
import com.obrora.commonbase.file.TestMediaProvider;
import com.obrora.commonbase.http.bean.EFileDownloadState;
import com.obrora.commonbase.http.bean.FileDownloadFinishInfo;
import com.obrora.commonbase.http.listener.FileDownloadListener;
import com.obrora.modbase.CommonError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    MockWebServer server = new MockWebServer();
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled from Random(1) in setUp, so every run serves the same content.
     */
    byte[] data = new byte[20000];
    String url;

    /**
     * Records callbacks in order. A progress value counts as "progress" only when strictly between
     * 0 and 100; 0 becomes "bad progress 0.0", which breaks the list comparisons.
     */
    static class Events implements FileDownloadListener {
        List<String> seen = new ArrayList<>();
        FileDownloadFinishInfo finish;

        public void onStart() { seen.add("start"); }
        public void onProgress(float progress) { seen.add(progress > 0 && progress < 100 ? "progress" : "bad progress " + progress); }
        public void onDownloadFinished(FileDownloadFinishInfo info) { seen.add("finished"); finish = info; }
        public void onFailed(CommonError error) { seen.add("failed"); }
    }

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(data);
        // Port 0 picks a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        url = server.url("/f").toString();
        // Registering under MediaStore's authority routes the resolver's media calls to
        // TestMediaProvider, and creating it clears its rows.
        Robolectric.buildContentProvider(TestMediaProvider.class).create("media");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    MockResponse file() {
        // A new response each time, since each enqueued response answers one request.
        return new MockResponse().setBody(new Buffer().write(data));
    }

    byte[] saved(DownloadDirFile file) throws Exception {
        // A DownloadDirFile29 keeps its bytes behind the provider's last Uri; other types are read
        // from getFilPath.
        try (InputStream in = file instanceof DownloadDirFile29
                ? context.getContentResolver().openInputStream(TestMediaProvider.last) : new FileInputStream(file.getFilPath())) {
            return in.readAllBytes();
        }
    }

    @Test
    public void downloadsIntoDownloadDirFiles() throws Exception {
        // Covers the type that createFile picks, a plain DownloadDirFile and a DownloadDirPriFile.
        for (DownloadDirFile file : new DownloadDirFile[]{DownloadDirFile.createFile(context, "a.bin"),
                new DownloadDirFile(context, "b.bin"), new DownloadDirPriFile(context, "c.bin")}) {
            server.enqueue(file());
            UrlFileDownloader downloader = new UrlFileDownloader(url, file);
            Events events = new Events();
            downloader.setDownloadListener(events);
            downloader.startDownload();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first two events and the last one are fixed, since the number of progress
            // calls depends on how the body arrives.
            assertEquals(Arrays.asList("start", "progress"), events.seen.subList(0, 2));
            assertEquals("finished", events.seen.get(events.seen.size() - 1));
            assertEquals(file.getFilPath(), events.finish.filepath);
            assertEquals(EFileDownloadState.EFDS_FINISHED, downloader.getDownloadInfo().eFileDownloadState);
            // A delta of 0 requires exactly 100.
            assertEquals(100f, downloader.getDownloadInfo().downloadPercent, 0f);
            assertArrayEquals(data, saved(file));
        }

        // an error page is a failure, not the file
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not here"));
        DownloadDirPriFile missing = new DownloadDirPriFile(context, "d.bin");
        UrlFileDownloader downloader = new UrlFileDownloader(url, missing);
        Events events = new Events();
        downloader.setDownloadListener(events);
        downloader.startDownload();
        shadowOf(Looper.getMainLooper()).idle();
        // The list must equal just "failed", so not even "start" may precede it.
        assertEquals(Arrays.asList("failed"), events.seen);
    }

    @Test
    public void batchDownloadsTwoFiles() throws Exception {
        server.enqueue(file());
        server.enqueue(file());
        FileBatchDownloadHelper batch = new FileBatchDownloadHelper(2);
        DownloadDirPriFile one = new DownloadDirPriFile(context, "one.bin"), two = new DownloadDirPriFile(context, "two.bin");
        batch.addListDownload(Arrays.asList(new FileBatchDownloadHelper.UrlDownloadConfig("1", url, one),
                new FileBatchDownloadHelper.UrlDownloadConfig("2", url, two)));
        // The batch runs without the test thread, so this polls for up to 10 s until both keys
        // report finished.
        long end = System.currentTimeMillis() + 10000;
        while ((batch.getDownloadInfo("1").eFileDownloadState != EFileDownloadState.EFDS_FINISHED
                || batch.getDownloadInfo("2").eFileDownloadState != EFileDownloadState.EFDS_FINISHED)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(batch.hasSomeDownloading());
        assertSame(two, batch.getDownloadFile("2"));
        // An unknown key still yields an info, with state EFDS_NONE.
        assertEquals(EFileDownloadState.EFDS_NONE, batch.getDownloadInfo("3").eFileDownloadState);
        assertArrayEquals(data, saved(one));
        assertArrayEquals(data, saved(two));
    }

    /** Whether the file is in Downloads, finished or not. */
    boolean stored(DownloadDirFile file) {
        // Locked because the download thread may be inserting rows at the same time.
        synchronized (TestMediaProvider.rows) {
            // For DownloadDirFile29 any row counts, so the provider must hold no rows before this
            // download begins.
            return file instanceof DownloadDirFile29 ? !TestMediaProvider.rows.isEmpty() : new File(file.getFilPath()).exists();
        }
    }

    @Test
    public void abortedDownloadLeavesNoFile() throws Exception {
        for (DownloadDirFile file : new DownloadDirFile[]{new DownloadDirPriFile(context, "slow.bin"), new DownloadDirFile29(context, "slow29.bin")}) {
            // Throttled to 1024 bytes per second, so the 20000 bytes take about 20 s and the
            // download is still running when cancelled.
            server.enqueue(file().throttleBody(1024, 1, TimeUnit.SECONDS));
            UrlFileDownloader downloader = new UrlFileDownloader(url, file);
            Events events = new Events();
            downloader.setDownloadListener(events);
            // Run on its own thread so this thread stays free to wait and cancel.
            Thread thread = new Thread(downloader::startDownload);
            thread.start();
            long end = System.currentTimeMillis() + 5000;
            // Waits up to 5 s for the transfer to begin.
            while (!downloader.isDownloading() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // The partial file or row exists mid-download, so the later check proves that cancel
            // removes it.
            assertTrue(stored(file));
            downloader.cancelDownload();
            // The thread must end within 5 s of cancel, so cancel has to stop the throttled read.
            thread.join(5000);
            assertFalse(thread.isAlive());
            assertFalse(stored(file));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(events.seen.contains("finished"));
        }
    }
}
