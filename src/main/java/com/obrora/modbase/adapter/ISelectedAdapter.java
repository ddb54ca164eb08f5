/*
 * Selection operations a view holder can call back into on its adapter: select-all, per-position
 * state, click-order numbering and per-item selectability.
 */
package com.obrora.modbase.adapter;

import java.util.List;

public interface ISelectedAdapter<DT> {
    void selectAll();
    void unSelectAll();
    void enableSelect(boolean flag);
    boolean isSelected(int position);
    boolean isEnableSelected();
    List<DT> getSelectedDataList();
    void setInitSelectedIndex(int initSelectedIndex);
    int getSelectedOrderNum(DT data);
    boolean isItemEnableSelect(int index);
    void setSelected(int position,boolean isSelected);
}
