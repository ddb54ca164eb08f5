/*
 * Rounds an image view's background using only the roundradius attribute: the background color
 * given in XML becomes the fill of a rounded GradientDrawable that replaces it. All constructors
 * chain into the three-argument one, so init runs once per view, but it does nothing when there
 * are no attributes. Border width and type are not read, and the image drawable itself is left
 * alone.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obrora.commonbase.R;

public class RoundCornerImageView extends AppCompatImageView {
    public RoundCornerImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private GradientDrawable gradientDrawable;

    void init(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // A theme value under defStyleAttr can supply the radius when the layout omits it; the
            // default 0 leaves square corners.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCorner, defStyleAttr, 0);

            final float roundRadius = typedArray.getDimension(R.styleable.RoundCorner_roundradius, 0);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(roundRadius);

            Drawable drawable = getBackground();
            if (drawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) drawable;
                gradientDrawable.setColor(colorDrawable.getColor());
            }
            setBackground(gradientDrawable);

            typedArray.recycle();
        }
    }

}
