/*
 * Builds a compound view of an image and a text label by inflating a fixed layout into this frame,
 * then applies TopImgTextView attributes to those two children. Image source, padding, tint and
 * size go to the image, while content, color and size go to the label. After construction, setText
 * replaces the label text.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrora.commonbase.R;

public class TopImgTextView extends FrameLayout {
    final static String TAG = "TopImgTextView";

    public TopImgTextView(@NonNull Context context) {
        this(context, null);
    }

    public TopImgTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ImageView imageView;
    TextView textView;

    public TopImgTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    Drawable imgSrc;
    int imgPadding = 0;
    void initView(Context context, AttributeSet attrs) {
        // attachToRoot true adds the inflated views as children of this frame, so findViewById
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topimgtext, this, true);

        imageView = findViewById(R.id.iv_img);
        textView = findViewById(R.id.tv_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopImgTextView);
        // Only attributes present in the XML are visited, so anything unset keeps the value from
        // the inflated layout.
        for (int i = 0, indexCount = a.getIndexCount(); i < indexCount; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.TopImgTextView_src) {
                imageView.setImageDrawable(a.getDrawable(index));
            }
            else if (index == R.styleable.TopImgTextView_srcpadding) {
                int padding = a.getDimensionPixelSize(index, 0);
                imgPadding = padding;
                // One pixel value is applied to all four sides of the image.
                imageView.setPadding(padding, padding, padding, padding);
            }
            else if (index == R.styleable.TopImgTextView_textcontent) {
                textView.setText(a.getString(R.styleable.TopImgTextView_textcontent));
            }
            else if (index == R.styleable.TopImgTextView_textColor) {
                // White is used only if the attribute cannot be resolved to a color.
                textView.setTextColor(a.getColor(R.styleable.TopImgTextView_textColor, Color.WHITE));
            }
            else if (index == R.styleable.TopImgTextView_textSize) {
                float textSize = a.getDimension(index, 0);
                // getDimension has already converted to pixels, so the unit is PX; for example
                // 14sp at a scale factor of 2 arrives as 28 and is set as 28px rather than being
                // scaled twice.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            else if (index == R.styleable.TopImgTextView_srcTint) {
                imageView.setImageTintList(a.getColorStateList(R.styleable.TopImgTextView_srcTint));
            }
            else if (index == R.styleable.TopImgTextView_srcwidth) {
                int width = a.getDimensionPixelSize(index, 0);
                // The cast requires the image to sit directly inside a LinearLayout in the
                // inflated layout; any other parent type throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = width;
                imageView.setLayoutParams(layoutParams);
            }
            else if (index == R.styleable.TopImgTextView_srcheight) {
                int height = a.getDimensionPixelSize(index, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
        }
        a.recycle();
    }

    /**
     * Writes to the label found during construction.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
