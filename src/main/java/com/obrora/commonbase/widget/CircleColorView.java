/*
 * Draws a colour swatch in a square view. When unselected it fills a circle over the whole view;
 * when selected it draws a ring at the edge plus a smaller filled centre circle. setColor updates
 * both paints and redraws.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleColorView extends View {
    private int mColor;
    private Paint mPaint;

    private Paint mOuterPaint;

    private RectF mRectF;

    public CircleColorView(Context context) {
        super(context);
        // Each constructor sets the colour before init, which copies mColor into both paints.
        mColor = Color.RED;
        init();
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = Color.RED;
        init();
    }

    public CircleColorView(Context context,
                           AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        mColor = Color.RED;
        init();
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mColor = Color.RED;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);

        mRectF = new RectF();

        mOuterPaint = new Paint();
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setColor(mColor);
        mOuterPaint.setStrokeWidth(3);
        mOuterPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        mOuterPaint.setColor(mColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller of the two spec sizes, falling back to the larger when that is 0, and
        // forces both sides to it; for example, 120 by 0 becomes 120 by 120.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(height, width);
        if (size == 0) {
            size = Math.max(height, width);
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = w;
        mRectF.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        if (isSelected()) {

            // The ring's stroke is a tenth of the width, and the radius is reduced by that stroke
            // so the ring's outer edge meets the view edge; for width 40 the stroke is 4 and the
            // radius 18.
            int lineWdith = getWidth()/10;
            mOuterPaint.setStrokeWidth(lineWdith);

            canvas.drawCircle(getWidth()/2, getHeight()/2, (getWidth()-lineWdith)/2, mOuterPaint);

            // The inner circle is half the width across and is placed using the width only, so it
            // relies on onMeasure keeping the view square; width 40 gives bounds 10 to 30.
            canvas.drawOval(new RectF(getWidth()/4, getWidth()/4, getWidth()/4 + getWidth()/2, getWidth()/4 + getWidth()/2), mPaint);
        }
        else {
            canvas.drawOval(mRectF, mPaint);
        }
    }

    public int getColor() {
        return mColor;
    }
}
