package com.obrora.commonbase;

import com.obrora.modbase.utils.DateUtil;

public class FormatUtils {
    /**
     * Local time usable in a file name, e.g. "20240131_235959".
     */
    public static String formatTime(long millis) {
        // Zero-padded fields, so these names sort in time order within one time zone.
        return DateUtil.getDateFormat(millis, "yyyyMMdd_HHmmss");
    }
}
