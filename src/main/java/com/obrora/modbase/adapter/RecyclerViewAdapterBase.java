/*
 * Generic RecyclerView adapter that holds the item list, builds view holders by reflection from
 * its first type argument, and tracks selection for each item. Each data entry has a parallel
 * DataSelectStates at the same index, and every state shares one list recording the order in which
 * items became selected. Paths that add, remove or replace data update both lists together so
 * indices stay aligned. The selection mode decides whether selecting one item clears the others,
 * and several getters report selections only while selection is enabled.
 */
package com.obrora.modbase.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecyclerViewAdapterBase<VH extends ViewHolderBase ,DT> extends RecyclerView.Adapter<VH>
implements ISelectedAdapter<DT> {
    static String TAG="RecyclerViewAdapterBase";

    public enum SelectMode{
        SM_SINGLEMODE, //单选模式，一次只能选一个
        SM_MULTIMODE;  //多选模式，可以同时选择多个
    }
    public enum ESelectedOrderMode{
        ESOM_ListOrder,//用列表默认的顺序，也就是列表的Index顺序
        ESOM_ClickOrder;//用点击选择采用的顺序
    }
    protected List<DT> mDatas=new ArrayList<>();
    protected OnRecyclerViewItemClickListener<DT> mOnViewItemListener;
    protected OnItemSelectedListener<DT> mOnItemSelectedListener;
    /**
     * While false, getSelectedDataCount, getSelectedDataList and getSelectSet report nothing,
     * though per-item state is still kept.
     */
    boolean enableSelected=false;
    int initSelectedIndex=-1;//设置最初的默认选择，默认是-1
    SelectMode selectMode=SelectMode.SM_MULTIMODE;
    /**
     * Every add and remove path below changes this list at the same index as mDatas.
     */
    protected List<DataSelectStates> dataSelectedStates=new ArrayList<>();//和mDatas有一一对应关系
    /**
     * Per-item selection flags plus a reference to the adapter's selectedList, which each change
     * to the flag updates so that list keeps the click order.
     */
    static public class DataSelectStates{
        public boolean isSelected=false;
        public boolean isEnableSelect=true;
        public Object data;
        public List<Object> selectList;
        public DataSelectStates(Object d,List<Object> s){
            data=d;
            selectList=s;
        }
        public void setSelected(boolean isS){
            if(isEnableSelect){
                // Repeating the current state returns early, so an item is never added to
                // selectList twice.
                if(isSelected==isS){
                    return;
                }
                isSelected=isS;
                if(isSelected){
                    selectList.add(data);
                }else{
                    selectList.remove(data);
                }
            }else{
                //如果不允许选择，则永远是false
                isSelected=false;
                selectList.remove(data);
            }
        }
        /**
         * Reports selected only when the item is also selectable, so a stale isSelected on a
         * disabled item reads as false.
         */
        public boolean getIsSelected(){
            if(isSelected&&isEnableSelect){
                return true;
            }else{
                return false;
            }
        }
    }
    protected List<Object> selectedList=new ArrayList<>();//依次记录选择的顺序
    ESelectedOrderMode selectedOrderMode=ESelectedOrderMode.ESOM_ClickOrder;

    public void setOnViewItemListener(OnRecyclerViewItemClickListener<DT> onViewItemListener) {
        this.mOnViewItemListener = onViewItemListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<DT> onItemSelectedListener) {
        this.mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Keeps the caller's list itself, then rebuilds all states and clears the selection order.
     */
    public void setData(List<DT> datas){
        mDatas=datas;
        initSelectStates(mDatas,false);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolderBase holder, int position) {
        // The position is set before bindData, so updateView can already read dataPosition.
        holder.setDataPosition(position);
        holder.bindData(mDatas.get(position));
        holder.setSelected(dataSelectedStates.get(position).isSelected);
    }

    // required overrides

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners and the adapter reference are handed to each holder here, so listeners set
        // later only reach holders created afterwards.
        View itemView=getItemView(parent,viewType);
        VH viewHolder=viewHolderCreator(parent,viewType,itemView);
        viewHolder.setListener(mOnViewItemListener);
        viewHolder.setSelectedListener(mOnItemSelectedListener);
        viewHolder.setSelectedAdapter(this);
        initViewHolder(viewHolder);
        return viewHolder;
    }

    protected View getItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getLayout(), parent, false);
        return itemView;
    }

    /**
     * Needs a public constructor taking a View on the class from getMyClass; any reflection
     * failure is logged and null is returned.
     */
    protected VH viewHolderCreator(ViewGroup parent, int viewType,View itemView) {
        Class vhClass=getMyClass();
        try {
            Constructor c = vhClass.getConstructor(View.class);
            VH vh=(VH)c.newInstance(itemView);
            return vh;
        } catch (NoSuchMethodException e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(TAG,e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG,"InvocationTargetException"+e.getMessage());
            e.printStackTrace();
        }
       return null;
    }

    // 获取布局id
    protected int getLayout(){
        return 0;
    }

    protected void initViewHolder(VH viewHolder){

    }

    @Override
    public int getItemCount() {
        if(mDatas==null)return 0;
        return mDatas.size();
    }

    //取父类第一个泛型参数作为 ViewHolder 类
    protected Class getMyClass(){
        // For class A extends CommonRecyclerViewAdapter<MyHolder, Item> this yields MyHolder; a
        // non-parameterized superclass yields Object.class, which has no View constructor.
        Type superClass = getClass().getGenericSuperclass();
        if(superClass instanceof ParameterizedType){
            return ((Class) ((ParameterizedType)superClass).getActualTypeArguments()[0]);
        } else{
            return Object.class;
        }
    }

    public void addData(List<DT> datas){
        mDatas.addAll(datas);
        initSelectStates(datas,true);
        // The start index is the old size: with 5 items and 3 added, the size becomes 8 and rows 5
        // to 7 are inserted.
        notifyItemRangeInserted(mDatas.size()-datas.size(),datas.size());
    }

    public void addOneData(DT data){
        mDatas.add(data);
        ArrayList<DT> list=new ArrayList<>();
        list.add(data);
        initSelectStates(list,true);
        notifyItemInserted(mDatas.size()-1);
    }

    public void addItem(DT item){ // 添加一项数据
        mDatas.add(item);
        DataSelectStates _dataSelectedStates=new DataSelectStates(item,selectedList);
        dataSelectedStates.add(_dataSelectedStates);
        notifyItemInserted(mDatas.size()-1);
    }

    public void addItem(DT item, boolean isSelected){ // 添加一项数据
        mDatas.add(item);
        DataSelectStates _dataSelectedStates=new DataSelectStates(item,selectedList);
        dataSelectedStates.add(_dataSelectedStates);
        // The state is appended before selecting, so its index matches; selecting here bypasses
        // single mode and the selected listener.
        _dataSelectedStates.setSelected(isSelected);
        notifyItemInserted(mDatas.size()-1);
    }

    public void addItems(List<DT> items,boolean isSelected){ // 添加多项数据
        mDatas.addAll(items);
        List<DataSelectStates> _dataSelectedStatesList=new ArrayList<>();
        for(DT item:items) {
            DataSelectStates _dataSelectedStates=new DataSelectStates(item,selectedList);
            _dataSelectedStatesList.add(_dataSelectedStates);
            // Items are selected in list order, so they enter selectedList in that order.
            _dataSelectedStates.setSelected(isSelected);
        }
        dataSelectedStates.addAll(_dataSelectedStatesList);
        notifyItemRangeInserted(mDatas.size()-items.size(),items.size());
    }
    /**以下为多选接口**/
    @Override
    public void selectAll(){
        // Items marked not selectable stay unselected, because their setSelected forces false;
        // single mode is not consulted.
        for(int i=0;i<dataSelectedStates.size();i++){
            dataSelectedStates.get(i).setSelected(true);
        }
        notifyDataSetChanged();
    }
    public void setSelectWithList(ArrayList<Boolean> selectedFlag){
        for(int i=0;i<selectedFlag.size();i++){
            // Flags beyond the item count are ignored, and items past the end of a shorter flag
            // list keep their state.
            if(i>=mDatas.size()){
                break;
            }
            dataSelectedStates.get(i).setSelected(selectedFlag.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void unSelectAll(){
        for(int i=0;i<dataSelectedStates.size();i++){
            dataSelectedStates.get(i).setSelected(false);
        }
        selectedList.clear();
        // Resetting the default keeps a later enableSelect(true) from reselecting the old row.
        initSelectedIndex=-1;
        notifyDataSetChanged();
    }
    @Override
    public void enableSelect(boolean flag) {
        enableSelected=flag;
        if(flag) {
            // Applies the default index, which a long click in ViewHolderBase can set, only when
            // it is in range; -1 selects nothing.
            if(initSelectedIndex<dataSelectedStates.size()&&initSelectedIndex>=0) {
                dataSelectedStates.get(initSelectedIndex).setSelected(true);
            }
            notifyDataSetChanged();
        }else {
            // Disabling clears every selection and the default index.
            unSelectAll();
        }
    }

    @Override
    public boolean isSelected(int position) {
        if(position>=dataSelectedStates.size()){
            return false;
        }
        // Unlike the list getters, this ignores enableSelected.
        return dataSelectedStates.get(position).getIsSelected();
    }

    @Override
    public void setSelected(int index, boolean flag) {
        // Out-of-range indexes return without calling the listener.
        if(index>=dataSelectedStates.size()||index<0||index>=mDatas.size()){
            return ;
        }
        dataSelectedStates.get(index).setSelected(flag);
        // In single mode, selecting one item deselects all others and refreshes the whole list;
        // deselecting, or multi mode, refreshes only this row.
        if(SelectMode.SM_SINGLEMODE==selectMode&&flag){
            for(int i=0;i<dataSelectedStates.size();i++){
                if(i!=index){
                    dataSelectedStates.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }else {
            notifyItemChanged(index);
        }
        if(mOnItemSelectedListener!=null){
            // The listener gets the requested flag, which differs from the resulting state when
            // the item is not selectable.
            mOnItemSelectedListener.onItemSelected(mDatas.get(index),flag);
        }
    }

    /**
     * Clamps to the list: with 6 items, (-2, 10) becomes 0 to 5 and notifies 6 rows; an empty list
     * selects nothing and notifies zero rows. Neither single mode nor the listener applies here.
     */
    public void setRangeSelect(int startPos,int endPos,boolean flag){
        if(startPos<0){
            startPos=0;
        }
        if(endPos>=mDatas.size()){
            endPos=mDatas.size()-1;
        }
        for(int i=startPos;i<=endPos;){
            if(i<mDatas.size()){
                dataSelectedStates.get(i).setSelected(flag);
            }
            i++;
        }
        notifyItemRangeChanged(startPos,endPos-startPos+1);
    }

    @Override
    public boolean isEnableSelected() {
        return enableSelected;
    }

    /**
     * Counts the click-order list, and reports 0 while selection is disabled.
     */
    public int getSelectedDataCount(){
        if(enableSelected){
            return selectedList.size();
        }else{
            return 0;
        }
    }

    @Override
    public List<DT> getSelectedDataList(){
        List<DT> resultList=new ArrayList<>();
        if(enableSelected){
            // List order walks the states by index; click order copies selectedList as it stands.
            if(selectedOrderMode==ESelectedOrderMode.ESOM_ListOrder){
                for(int i=0;i<dataSelectedStates.size();i++){
                    if(dataSelectedStates.get(i).getIsSelected()){
                        resultList.add(mDatas.get(i));
                    }
                }
            }else{//ESOM_ClickOrder模式
                for(Object o:selectedList){
                    resultList.add((DT)o);
                }
            }
        }
        return resultList;
    }

    @Override
    public void setInitSelectedIndex(int initSelectedIndex) {
        this.initSelectedIndex = initSelectedIndex;
    }

    @Override
    public int getSelectedOrderNum(DT data) {
        // Returns a 1-based place in selection order, or -1 if not selected; selecting A then C
        // gives C the number 2. Lookup uses equals, so equal items share the first match.
        int index=selectedList.indexOf(data);
        if(index==-1){
            return index;
        }
        return index+1;
    }

    @Override
    public boolean isItemEnableSelect(int index) {
        if(index>=0&&index<dataSelectedStates.size()){
            return dataSelectedStates.get(index).isEnableSelect;
        }
        return false;
    }

    public void setSelectedMode(SelectMode mode){
        selectMode=mode;
    }

    public List<DT> getDatas() {
        return mDatas;
    }

    /**
     * Replacing clears the states and the selection order first; appending adds unselected states
     * after the existing ones, each sharing selectedList.
     */
    protected void initSelectStates(List<DT> items,boolean isAdd){
        if(!isAdd) {
            dataSelectedStates.clear();
            selectedList.clear();
        }
        for(int i=0;i<items.size();i++){
            DataSelectStates _dataSelectedStates=new DataSelectStates(items.get(i),selectedList);
            dataSelectedStates.add(_dataSelectedStates);
        }
    }

    /**
     * Only changes the flag, with no refresh: a selected item keeps isSelected and its
     * selectedList entry until its next setSelected, though getIsSelected already reports false.
     */
    public void setItemCanSelect(int index,boolean flag){
        if(index<0||index>=dataSelectedStates.size()){
            return;
        }
        dataSelectedStates.get(index).isEnableSelect=flag;
    }

    /**
     * Items that cannot be selected are skipped, so an empty list, or one with no selectable
     * items, counts as all selected.
     */
    public boolean isAllSelected(){
        for(DataSelectStates d : dataSelectedStates){
            if(d.isEnableSelect){
                if(d.isSelected==false){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Indices of the selected items; empty while selection is disabled.
     */
    public HashSet<Integer> getSelectSet(){
        HashSet<Integer> set=new HashSet<>();
        if(isEnableSelected()){
            for(int i=0;i<dataSelectedStates.size();i++){
                if(dataSelectedStates.get(i).getIsSelected()){
                    set.add(i);
                }
            }

        }
        return set;
    }

    /**
     * Only notifies the move; mDatas and dataSelectedStates are not reordered here.
     */
    public void notifyItemDataMoved(int fromPosition,int toPosition){
        unSelectAll();//移动了，选择也就无效了
        notifyItemMoved(fromPosition ,toPosition);
    }

    /**
     * Removes the first item equal to data from mDatas, from the selection order and from the
     * states at the same index; no match does nothing.
     */
    public void removeItem(DT data) {
        int removeIndex=-1;
        for(int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).equals(data)){
                removeIndex=i;
                break;
            }
        }
        if(removeIndex!=-1){
            mDatas.remove(removeIndex);
            selectedList.remove(data);
            dataSelectedStates.remove(removeIndex);
            notifyItemRemoved(removeIndex);
        }
    }

    public void setSelectedOrderMode(ESelectedOrderMode selectedOrderMode) {
        this.selectedOrderMode = selectedOrderMode;
    }
}
