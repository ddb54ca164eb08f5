/*
 * Keeps an ARGB color and a separate alpha value, and combines the two on demand in getRealColor.
 */
package com.obrora.commonbase;

import android.graphics.Color;

public class ColorWithAlpha {
    public int color = 0xffffffff;
    public int alpha = 0xff;

    public ColorWithAlpha() {
    }

    public ColorWithAlpha(int color) {
        this.color = color;
    }

    public ColorWithAlpha(int color, int alpha) {
        this.color = color;
        this.alpha = alpha;
    }

    /**
     * With hasAlpha, the color's alpha moves into alpha and the stored color is made opaque; for
     * example 0x80123456 gives alpha 0x80 and color 0xFF123456.
     */
    public ColorWithAlpha(int color, boolean hasAlpha) {
        if (hasAlpha) {
            alpha = Color.alpha(color);
            this.color = (color & ~(0xff << 24)) | (0xff << 24);
        } else {
            this.color = color;
        }
    }

    public ColorWithAlpha(ColorWithAlpha clone) {
        this.color = clone.color;
        this.alpha = clone.alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Masks the alpha byte of the stored color with alpha: color 0xFF123456 with alpha 0x80 gives
     * 0x80123456.
     */
    public int getRealColor() {
        return color & (alpha << 24 | 0xffffff);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
