/*
 * Adapter variant that inflates one shared root layout for every item; CommonViewHolder then
 * inflates each subclass's own layout into that root.
 */
package com.obrora.modbase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrora.modbase.R;

public class CommonRecyclerViewAdapter<VH extends CommonViewHolder,DT>
        extends RecyclerViewAdapterBase<VH,DT> {

    @Override //重写这个方法，使用统一的 recycleitem_root
    protected View getItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleitem_root, parent, false);
        return itemView;
    }

}
