/*
 * Gives a RelativeLayout a rounded background driven by the RoundCorner attributes. The superclass
 * constructor first applies the XML background; init then reads radius, border width and type,
 * derives a GradientDrawable from that background's color and replaces the background with it.
 * Type 0 fills the rounded shape, and any other type draws only an outline of the given width.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obrora.commonbase.R;

public class RoundCornerRelativeLayout extends RelativeLayout {
    public RoundCornerRelativeLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private GradientDrawable gradientDrawable;

    /**
     * Called once from each constructor; with null attributes nothing changes.
     */
    void init(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCorner, defStyleAttr, 0);

            // Radius is in pixels; with no value set it stays 0 and the corners are square.
            final float roundRadius = typedArray.getDimension(R.styleable.RoundCorner_roundradius, 0);
            final int roundBorderWidth = (int) typedArray.getDimension(R.styleable.RoundCorner_roundborderwidth, 0);
            final int roundType = typedArray.getInteger(R.styleable.RoundCorner_roundtype, 0);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(roundRadius);

            Drawable drawable = getBackground();
            // For example, roundtype 1 with a red background and a 3px width gives a red 3px
            // outline and no fill; with a drawable background instead, the outline is black.
            if (roundType == RoundCornerFrameLayout.RoundType.FILL) {
                if (drawable instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) drawable;
                    gradientDrawable.setColor(colorDrawable.getColor());
                }

            }
            else {
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                if (drawable instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) drawable;
                    gradientDrawable.setStroke(roundBorderWidth, colorDrawable.getColor());
                }
                else {
                    gradientDrawable.setStroke(roundBorderWidth, Color.BLACK);
                }
            }

            setBackground(gradientDrawable);

            typedArray.recycle();
        }
    }
}
