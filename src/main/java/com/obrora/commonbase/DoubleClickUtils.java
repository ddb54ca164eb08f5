/*
 * Debounces clicks per view id, keeping the last click time of each id in one static map.
 */
package com.obrora.commonbase;

import android.util.SparseLongArray;
import android.view.View;

public class DoubleClickUtils {
    private static final String TAG = DoubleClickUtils.class.getSimpleName();
    private static SparseLongArray mSparseLongArray = new SparseLongArray();
    private static final int MAX_ARRAY_SIZE = 100;

    public static boolean isDoubleClick(View v, long intervalMillis) {
        if (v == null || intervalMillis <= 0) {
            return false;
        }

        int viewId = v.getId();
        long currentTimeMillis = System.currentTimeMillis();

        // An id not yet seen reads as 0, so its first click is not a double click; with a 500 ms
        // interval, a second click 300 ms later returns true.
        boolean isDoubleClick = (currentTimeMillis - mSparseLongArray.get(viewId, 0)) < intervalMillis;

        // Once more than 100 ids are stored, the whole map is cleared and all earlier times are
        // forgotten.
        if (mSparseLongArray.size() > MAX_ARRAY_SIZE) {
            mSparseLongArray.clear();
        }

        // The time is stored even after a double click, so each window starts from the latest
        // click.
        mSparseLongArray.put(viewId, currentTimeMillis);

        return isDoubleClick;
    }

    public static boolean isDoubleClick(View v) {
        return isDoubleClick(v, 500);
    }
}
