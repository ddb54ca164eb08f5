/*
 * Fits an image inside a crop area with its aspect ratio kept and centred, as a Rect or a Matrix,
 * and maps points and rectangles through a matrix or its inverse. centerRect and centerMatrix make
 * the same smaller-scale choice and centring offset. getValue and getScale share one static
 * nine-float buffer that every call overwrites.
 */
package com.obrora.modbase.utils;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public class DisplayUtils {

    public static Rect centerRect(int imgWidth, int imgHeight, int cropWidth, int cropHeight){
        float x = cropWidth;
        float imgScale = 0f;
        float y = cropHeight;
        float scaleX = x / imgWidth;
        float scaleY =  y/ imgHeight;
        Rect rect = null;
        // The smaller ratio fits the whole image; e.g. image 200x100 in crop 100x100 gives scaleX
        // 0.5, realHeight 50, offsetY 25 and Rect(0, 25, 100, 75).
        if (scaleX < scaleY){
            imgScale = scaleX;
            float realHeight = imgHeight * imgScale;
            int offsetY = (int)(( y-realHeight)/2.0f);
            rect = new Rect(0, offsetY ,cropWidth , (int) realHeight + offsetY);
        }else {
            imgScale = scaleY;
            float realWidth = imgWidth * imgScale;
            int offsetX = (int)(( x-realWidth)/2.0f);
            rect = new Rect(offsetX,0, (int) realWidth + offsetX , cropHeight);
        }
        return  rect;
    }

    public static Matrix centerMatrix(int imgWidth, int imgHeight, int cropWidth, int cropHeight){
        Matrix matrix = new Matrix();
        float x = cropWidth;
        float y = cropHeight;
        float scaleX = x / imgWidth;
        float scaleY = y / imgHeight;
        if (scaleX < scaleY){
            matrix.postScale(scaleX,scaleX);
            int realHeight = (int) (imgHeight * scaleX);
            int offsetY = (int)(( y-realHeight)/2.0f);
            // postTranslate applies after the scale, so the offset is in crop-space pixels.
            matrix.postTranslate(0,offsetY);
        }else {
            matrix.postScale(scaleY,scaleY);
            float realWidth = imgWidth * scaleY;
            int offsetX =  (int)(( x-realWidth)/2.0f);
            matrix.postTranslate(offsetX,0);
        }
        return matrix;
    }

    protected static final float[] mMatrixValues = new float[9];

    public static float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    public static float getScale(Matrix matrix) {
        // Reads only the X scale entry, which equals the zoom for a matrix built from uniform
        // scale and translation.
        return getValue(matrix,Matrix.MSCALE_X);
    }

    public static Matrix getInvertMatrix(Matrix matrix){
        Matrix invertMatrix = new Matrix();
        matrix.invert(invertMatrix);
        return  invertMatrix;
    }

    public static PointF pointInvertMap(PointF point, Matrix matrix){
        if (matrix == null){
            // A null matrix returns the same PointF object, not a copy.
            return  point;
        }
        Matrix invertMatrix = new Matrix();
        // If the matrix cannot be inverted, the new identity matrix stays unchanged, so the input
        // coordinates come back unmapped.
        matrix.invert(invertMatrix);

        float[] mapPoints = new float[]{point.x,point.y};
        invertMatrix.mapPoints(mapPoints);
        return new PointF(mapPoints[0],mapPoints[1]);
    }

    public static Point pointMap(Point point, Matrix matrix){
        float[] mapPoints = new float[]{point.x,point.y};
        matrix.mapPoints(mapPoints);
        // Mapped coordinates are truncated toward zero, e.g. 2.7 becomes 2.
        return new Point((int)mapPoints[0],(int)mapPoints[1]);
    }

    public static RectF rectInvertMap(RectF rect, Matrix matrix){
        if (matrix == null){
            return  rect;
        }
        Matrix invertMatrix = new Matrix();
        matrix.invert(invertMatrix);
        RectF mapRect = new RectF();
        invertMatrix.mapRect(mapRect, rect);
        return mapRect;
    }
}
