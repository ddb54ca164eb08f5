/*
 * Segment between two IntPoint ends; the constructor stores the given points themselves, so the
 * line shares them rather than copying them.
 */
package com.obrora.commonbase.math;

public class IntLine {
    public IntPoint startPoint = new IntPoint();
    public IntPoint endPoint = new IntPoint();

    public IntLine(IntPoint startPointTmp, IntPoint endPointTmp) {
        startPoint = startPointTmp;
        endPoint = endPointTmp;
    }
}
