/*
 * Callback pair that signals an item was selected and that it finished.
 */
package com.obrora.commonbase.listener;

public interface IOnDragVHListener {
    public void onItemSelected();
    public void onItemFinish();
}
