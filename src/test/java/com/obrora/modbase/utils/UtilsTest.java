/*
 * Covers the helper classes. DateUtil is checked for date formatting, durations, day checks and
 * star signs. FileUtil is checked for names, sizes, renames, copies, zips, locked copies and
 * error-log filtering; FileMimeTypeUtils for types by extension. HandlerTimer ticks are run on the
 * paused main looper, and CostTimeUtils lines are read back through ShadowLog, which Robolectric
 * clears between tests.
 */
package com.obrora.modbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void datesAndDurations() {
        // The month is counted from 0, so 0 is January. The time is built in the default zone, the
        // same zone the expected text assumes.
        long time = new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTimeInMillis();
        assertEquals("2024-01-02 03:04:05", DateUtil.getDateFormat(time, DateUtil.DEFAULT_FORMAT));
        // a time up to 2^31 - 1 is taken as seconds
        assertEquals("2024-01-02", DateUtil.formatDate(time / 1000, DateUtil.YMD_FORMAT));
        // An empty pattern gives the same text as DEFAULT_FORMAT. The millisecond value, far above
        // 2^31 - 1, stays milliseconds.
        assertEquals("2024-01-02 03:04:05", DateUtil.formatDate(time, ""));
        // 3725000 ms is 1 h 2 min 5 s. Hours show even when the rest is zero, and 65000 ms drops
        // them as 01:05.
        assertEquals("01:02:05", DateUtil.formatDate(3725000));
        assertEquals("01:00:00", DateUtil.formatDate(3600000));
        assertEquals("01:05", DateUtil.formatDate(65000));
        Calendar day = Calendar.getInstance();
        assertTrue(DateUtil.isToday(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(DateUtil.isYesterDay(day.getTimeInMillis()) && !DateUtil.isToday(day.getTimeInMillis()));
        // a year earlier: the same day of the month is neither today nor yesterday
        day.add(Calendar.YEAR, -1);
        assertFalse(DateUtil.isYesterDay(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Today's month and day one year back must not count as today, so the year has to match
        // too.
        assertFalse(DateUtil.isToday(day.getTimeInMillis()));
        // The fraction is dropped and the hour has no leading zero. A negative value keeps its
        // sign in front, so -65 gives -1:05.
        assertEquals("1:02:05", DateUtil.secToString(3725.5f));
        assertEquals("-1:05", DateUtil.secToString(-65));
        // The sign changes between 19 and 20 January, and 25 December gives the same sign as 19
        // January, so the year wraps round.
        assertEquals("摩羯座", DateUtil.getStarByMonthAndDay(1, 19));
        assertEquals("水瓶座", DateUtil.getStarByMonthAndDay(1, 20));
        assertEquals("摩羯座", DateUtil.getStarByMonthAndDay(12, 25));
    }

    @Test
    public void fileNamesTypesAndCopies() throws Exception {
        assertEquals("b.txt", FileUtil.getFileNameWithoutDir("/a/b.txt"));
        // A path ending in a slash has an empty name.
        assertEquals("", FileUtil.getFileNameWithoutDir("/a/"));
        // Only the last dot splits the name: the extension keeps its dot, and the base keeps .tar.
        assertEquals(".gz", FileUtil.getFileNameExtension("a.tar.gz"));
        assertEquals("a.tar", FileUtil.getFileNameWithoutExtension("a.tar.gz"));
        assertEquals("100B", FileUtil.formatFileSize(100));
        // 1536 / 1024 = 1.5 gives 1.50KB with two decimals; below 1024, bytes show whole with B.
        assertEquals("1.50KB", FileUtil.formatFileSize(1536));
        assertEquals("3.00MB", FileUtil.formatFileSize(3 * 1024 * 1024));

        // Extensions match regardless of case; images and audio map to wildcard types, and a name
        // with no dot maps to octet-stream.
        assertEquals("image/*", FileMimeTypeUtils.getFileMimeType("a.JPG"));
        assertEquals("audio/*", FileMimeTypeUtils.getFileMimeType("b.mp3"));
        assertEquals("application/vnd.ms-excel", FileMimeTypeUtils.getFileMimeType("c.xlsx"));
        assertEquals("text/plain", FileMimeTypeUtils.getFileMimeType("d.txt"));
        assertEquals("application/octet-stream", FileMimeTypeUtils.getFileMimeType("noext"));

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "u");
        dir.mkdirs();
        String a = dir + "/a.txt";
        FileUtil.copy(new ByteArrayInputStream("abc".getBytes()), a);
        assertEquals(3, FileUtil.getFileSize(a));
        // A directory reports size 0.
        assertEquals(0, FileUtil.getFileSize(dir.getPath()));
        // The codes are 0 when a.txt is renamed to b.txt keeping its extension, 1 when the source
        // is already gone, and 2 when b.txt already exists.
        assertEquals(0, FileUtil.renameFile(a, "b"));
        assertTrue(FileUtil.isFileExist(dir + "/b.txt"));
        assertEquals(1, FileUtil.renameFile(a, "c"));
        FileUtil.copy(dir + "/b.txt", a);
        assertEquals(2, FileUtil.renameFile(a, "b"));
        FileUtil.clearDir(dir.getPath());
        // The folder's contents are removed but the folder stays, so list() is empty rather than
        // null.
        assertEquals(0, dir.list().length);
    }

    @Test
    public void zipsLockedCopiesAndErrorLogs() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "z");
        new File(dir, "d").mkdirs();
        File a = new File(dir, "d/a.txt");
        FileUtil.copy(new ByteArrayInputStream("abc".getBytes()), a.getPath());
        // a file or a folder zipped alone: entries named from it
        try (ZipFile zip = new ZipFile(FileUtil.zipFile(dir + "/a.zip", a))) {
            // A file zipped alone is stored under its bare name, while a folder's files sit under
            // the folder's name, as in d/a.txt.
            assertEquals("abc", new String(zip.getInputStream(zip.getEntry("a.txt")).readAllBytes()));
        }
        try (ZipFile zip = new ZipFile(FileUtil.zipFile(dir + "/d.zip", a.getParentFile()))) {
            assertNotNull(zip.getEntry("d/a.txt"));
        }
        // each locked copy closes what it opened
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) assertTrue(FileUtil.copyWithFileLock(a.getPath(), dir + "/b.txt"));
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        // Every copy overwrites b.txt, so it ends at 3 bytes rather than growing.
        assertEquals(3, FileUtil.getFileSize(dir + "/b.txt"));
        // no error log folder made yet: nothing to filter
        FileUtil.filterErrorFiles(2, dir + "/logs");
    }

    @Test
    public void timerTicksUntilStoppedAndCostsAreLogged() {
        int[] ticks = {0};
        // With a 100 ms period, 250 ms of looper time gives ticks at 100 and 200, so the first
        // tick comes after one period, not at once.
        HandlerTimer timer = new HandlerTimer(100);
        timer.startTimer(() -> ticks[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, ticks[0]);
        // After stop, no queued tick may run, so 500 ms more adds none.
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, ticks[0]);
        // stopped and started again before the queued tick came: one tick per gap
        timer.startTimer(() -> ticks[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        timer.stop();
        timer.startTimer(() -> ticks[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The restart gives ticks at 100 and 200 ms, bringing the count from 2 to 4. The first
        // start's tick, queued for 50 ms later, must not fire as well.
        assertEquals(4, ticks[0]);

        CostTimeUtils cost = CostTimeUtils.newInstance();
        cost.startCostProfile();
        for (int i = 0; i < 2; i++) {
            cost.startTiming();
            cost.endTimingAndLog("step");
        }
        cost.endCostProfileAndLog("profile");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CostTimeUtils");
        // Entry 0 is the first step and entry 1 the second, each with its cost; entry 2 is the
        // profile summary with the minimum and average times.
        assertTrue(logs.get(1).msg.startsWith("step:  cost time = "));
        assertTrue(logs.get(2).msg.startsWith("profile: \n minTime = ") && logs.get(2).msg.contains("averageTime"));
    }
}
