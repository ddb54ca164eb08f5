/*
 * Gives a FrameLayout a rounded-corner background from the RoundCorner XML attributes. When the
 * view is inflated with attributes, init reads the radius, border width and type, builds one
 * GradientDrawable and swaps it in for the background the superclass constructor set from XML.
 * Fill mode moves a plain color background into the rounded shape, while stroke mode uses that
 * color, or black, for an outline. Built from code with no attributes, the view keeps its usual
 * background.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrora.commonbase.R;

public class RoundCornerFrameLayout extends FrameLayout {

    /**
     * Integer values of the roundtype attribute; the other rounded widgets compare against these
     * same constants.
     */
    @IntDef({RoundType.FILL, RoundType.STROKE})
    public @interface RoundType {
        int FILL = 0;//填充
        int STROKE = 1;//外框
    }

    public RoundCornerFrameLayout(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RoundCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private GradientDrawable gradientDrawable;

    void init(AttributeSet attrs, int defStyleAttr) {
        // Null attributes, as from the one-argument constructor, skip all styling.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCorner, defStyleAttr, 0);

            final float roundRadius = typedArray.getDimension(R.styleable.RoundCorner_roundradius, 0);
            // getDimension returns pixels as a float and the cast truncates, so 2.7px becomes a
            // 2px border.
            final int roundBorderWidth = (int) typedArray.getDimension(R.styleable.RoundCorner_roundborderwidth, 0);
            // The default 0 means FILL, and any other value takes the stroke branch.
            final int roundType = typedArray.getInteger(R.styleable.RoundCorner_roundtype, 0);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(roundRadius);

            // Read before setBackground below replaces it; only a ColorDrawable carries a color to
            // copy, and any other background is dropped.
            Drawable drawable = getBackground();
            if (roundType == RoundType.FILL) {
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
