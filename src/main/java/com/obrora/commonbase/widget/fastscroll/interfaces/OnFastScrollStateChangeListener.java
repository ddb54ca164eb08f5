/*
 * Callback pair a fast-scroll widget fires when dragging starts and when it stops.
 */
package com.obrora.commonbase.widget.fastscroll.interfaces;

public interface OnFastScrollStateChangeListener {
    void onFastScrollStart();
    void onFastScrollStop();
}
