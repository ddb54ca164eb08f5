/*
 * Reads single entries of an android.graphics.Matrix by copying its nine values, with a shortcut
 * for the horizontal scale entry.
 */
package com.obrora.commonbase;

import android.graphics.Matrix;

public class MatrixUtils
{
    public static float getValue(Matrix m, int field) {
        float[] values = new float[9];
        m.getValues(values);
        return values[field];
    }

    public static float getScale(Matrix m) {
        return getValue(m, Matrix.MSCALE_X);
    }
}
