/*
 * Callbacks for item click, long click and a view-level click, each given the item's data and
 * position.
 */
package com.obrora.modbase.adapter;

import android.view.View;

public interface OnRecyclerViewItemClickListener <T>{
    public void onItemClick(T data, int position);
    public void onClick(View view, T data, int position);
    public void onItemLongClick(View view, T data, int position);
}
