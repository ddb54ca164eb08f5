/*
 * A singleton that builds file names from the current time plus a process-wide counter. Some
 * methods also put the application cache path in front of the name. It also offers a length-only
 * check of file names.
 */
package com.obrora.commonbase;

import com.obrora.modbase.BaseGlobalSetting;

import java.util.concurrent.atomic.AtomicInteger;

public class NamedMgr
{

    static final String TAG = "NamedMgr";


    public static NamedMgr getInstance() {
        return SingleHolder.instance;
    }

    static class SingleHolder
    {
        public static NamedMgr instance = new NamedMgr();
    }

    static AtomicInteger globalCount = new AtomicInteger(0);

    /**
     * Adds an ever-rising counter to the clock, so two calls in the same millisecond still differ.
     * For example, at time 1000 the first two calls give 1001 and 1002.
     */
    synchronized public long getCurTimeMillsWithNoDuplicate() {
        int c = globalCount.addAndGet(1);
        long nowMills = System.currentTimeMillis() + c;
        return nowMills;
    }

    public String newJpgFileName() {
        return getCurTimeMillsWithNoDuplicate() + ".jpg";
    }

    public String newWebpFilename() {
        return getCurTimeMillsWithNoDuplicate() + ".webp";
    }

    public String newPngFileName() {
        return getCurTimeMillsWithNoDuplicate() + ".png";
    }

    public String newGifFilename() {
        return getCurTimeMillsWithNoDuplicate() + ".gif";
    }

    public String newExcelFileName() {
        return getCurTimeMillsWithNoDuplicate() + ".xlsx";
    }

    public String genCacheJpgFilename() {
        // The name is appended with no separator, so the result lands inside the cache directory
        // only if the returned path ends with one.
        String cachePath = BaseGlobalSetting.getAppCachePath();
        return cachePath + newJpgFileName();
    }

    public String genCachePngFilename() {
        String cachePath = BaseGlobalSetting.getAppCachePath();
        return cachePath + newPngFileName();
    }

    public String genCacheGifFilename() {
        String cachePath = BaseGlobalSetting.getAppCachePath();
        return cachePath + newGifFilename();
    }

    /**
     * Only null and length are checked: a 259-character name passes, a 260-character one fails,
     * and the characters themselves are not checked.
     */
    public static boolean isFileNameValid(String filename) {
        if (filename == null) {
            return false;
        }

        // 文件名最大长度260
        if (filename.length() < 260) {
            return true;
        } else {
            return false;
        }
    }

}
