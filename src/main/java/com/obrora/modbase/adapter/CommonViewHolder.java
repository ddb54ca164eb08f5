/*
 * Item holder that fills the shared root view with a layout chosen by the subclass at
 * construction, and offers helpers that resize that root.
 */
package com.obrora.modbase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class CommonViewHolder<DT> extends ViewHolderBase<DT>{

    public CommonViewHolder(View itemView) {
        super(itemView);
        // This runs inside the base constructor, so a subclass's getLayouId must not rely on the
        // subclass's own instance fields, which are not yet assigned.
        inflateItemView((ViewGroup)itemView);
    }

    /**
     * Edits the existing layout params in place and reapplies them, so the root must already carry
     * layout params, as it does when inflated against a parent.
     */
    public void setRootWrapContent(){
        ViewGroup.LayoutParams layoutParams=itemView.getLayoutParams();
        layoutParams.height= LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width= LinearLayout.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
    }

    public void setRootVWrapContent(){
        ViewGroup.LayoutParams layoutParams=itemView.getLayoutParams();
        layoutParams.height= LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(layoutParams);
    }

    //将需要载入的配置 放入  root中
    protected void inflateItemView(ViewGroup itemView){
        // Attaching with true makes the inflated layout a child of the root rather than a
        // replacement for it.
        LayoutInflater.from(itemView.getContext()).inflate(getLayouId(),itemView,true);
    };
    //子类返回要载入 root 中的布局id
    protected int getLayouId(){return  0;};
}
