/*
 * Holder base that stores the bound data, routes item click and long click to the adapter's
 * listener, and leaves view refresh and selection display to subclasses. The adapter injects the
 * listeners and itself right after construction, before any binding.
 */
package com.obrora.modbase.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  abstract class  ViewHolderBase<T> extends RecyclerView.ViewHolder {
    protected T data;
    protected OnRecyclerViewItemClickListener<T> listener;
    protected OnItemSelectedListener<T> mOnItemSelectedListener;
    public void setListener(OnRecyclerViewItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected ISelectedAdapter selectedAdapter;
    public void  setSelectedAdapter(ISelectedAdapter adapter){
        selectedAdapter=adapter;
    }

    public void setSelectedListener(OnItemSelectedListener<T> onItemSelectedListener){
        mOnItemSelectedListener=onItemSelectedListener;
    }

    public ViewHolderBase(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data, getAdapterPosition());
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // A long click records the bound position as the adapter's default selection,
                    // so a later enableSelect(true) preselects this row; selectedAdapter must be
                    // set whenever listener is.
                    selectedAdapter.setInitSelectedIndex(dataPosition);//设置点击item默认选中
                    listener.onItemLongClick(itemView, data, getAdapterPosition());
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
    }

    //设置在整个数据列表中的位置
    protected int dataPosition=0;
    /**
     * Returns the live adapter position, not the dataPosition field set at bind time.
     */
    public int getDataPosition() {
        return getAdapterPosition();
    }

    public void setDataPosition(int dataPosition) {
        this.dataPosition = dataPosition;
    }

    public void bindData(T bData){
        data = bData;
        // Null data is stored but updateView is skipped, leaving the previous content on screen.
        if(data!=null) {
            updateView();
        }
    }

    protected abstract void updateView();

    public void setSelected(boolean selected){

    };

    public void setSelectedEnable(boolean isEnable){

    }

}
