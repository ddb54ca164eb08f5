/*
 * Callback reporting an item's data together with its new selected flag.
 */
package com.obrora.modbase.adapter;

public interface OnItemSelectedListener <T>{
    public void onItemSelected(T data, boolean flag);
}
