/*
 * Rounds a text view's background from the RoundCorner attributes, with the same fill and outline
 * rules as the rounded layouts. Unlike those, every constructor chains through this() to the
 * three-argument one, which calls init once after the superclass has applied the XML attributes.
 * With attributes, the XML background color is moved into a rounded GradientDrawable as either its
 * fill or its stroke, and that drawable becomes the background.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.obrora.commonbase.R;

public class RoundCornerTextView extends AppCompatTextView {
    public RoundCornerTextView(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundCornerTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private GradientDrawable gradientDrawable;

    void init(AttributeSet attrs, int defStyleAttr) {
        // A null attribute set skips this block, so a view built in code keeps the default text
        // view background.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCorner, defStyleAttr, 0);

            final float roundRadius = typedArray.getDimension(R.styleable.RoundCorner_roundradius, 0);
            final int roundBorderWidth = (int) typedArray.getDimension(R.styleable.RoundCorner_roundborderwidth, 0);
            final int roundType = typedArray.getInteger(R.styleable.RoundCorner_roundtype, 0);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(roundRadius);

            // Only a ColorDrawable contributes a color; an image or selector background is
            // discarded, and in outline mode the border then becomes black.
            Drawable drawable = getBackground();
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

            // After recycle the TypedArray is handed back for reuse and must not be read again.
            typedArray.recycle();
        }
    }
}
