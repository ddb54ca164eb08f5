package com.obrora.commonbase.widget;

import android.graphics.PointF;

import java.util.List;

public class Lasso {
    private int mPolySize;

    private float[] mPolyX;
    private float[] mPolyY;

    /**
     * This constructor generates the gate for the lasso from the
     * track that was created when the lasso was drawn.
     *
     * @param track The vector of points traced by the user in forming
     * the lasso
     */
    public Lasso(List<PointF> track) {
        mPolySize = track.size();

        mPolyX = new float[mPolySize];
        mPolyY = new float[mPolySize];
        for (int i = 0; i < mPolySize; ++i) {
            mPolyX[i] = track.get(i).x;
            mPolyY[i] = track.get(i).y;
        }
    }

    /**
     * This method determines if the indicated point is in the polygon
     * gate represented by the lasso.
     *
     * @param x The x-coordinate of the point being tested
     * @param y The y-coordinate of the point being tested
     * @return Returns a value indicating whether the point is in the
     * lasso (true) or not (false)
     */
    public boolean contains(float x, float y) {
        // Even-odd ray casting: count flips for each edge crossed by a ray from the point towards
        // negative x; odd means inside.
        int count = 0;
        // j trails i, so the first edge closes the polygon from the last point back to the first;
        // with no points, nothing is inside.
        int j = mPolySize - 1;
        for (int i = 0; i < mPolySize; ++i) {
            // The half-open test counts a vertex at height y once, and skips horizontal edges, so
            // the division below never has a zero divisor.
            if (((mPolyY[i] < y) && (mPolyY[j] >= y))
                    || ((mPolyY[j] < y) && (mPolyY[i] >= y))) {
                if (mPolyX[i] + ((y - mPolyY[i]) / (mPolyY[j] - mPolyY[i]))
                        * (mPolyX[j] - mPolyX[i]) < x) {
                    count = 1 - count;
                }
            }
            j = i;
        }
        return (count != 0);
    }
}
