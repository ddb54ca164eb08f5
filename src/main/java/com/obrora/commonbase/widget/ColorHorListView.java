/*
 * Shows a horizontal, single-selection strip of colour swatches backed by a RecyclerView and a
 * CommonRecyclerViewAdapter. The palette starts from a fixed list of colour resources resolved to
 * colour ints, and each item is a ColorViewHolder drawing a CircleColorView. A click selects that
 * swatch through the adapter, and adapter selection callbacks are forwarded to an
 * OnColorSelectedListener. setSelectedColor selects a given colour, inserting it at the front when
 * the palette lacks it, and getCurSelectedColor reads the selection back.
 */
package com.obrora.commonbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrora.commonbase.R;
import com.obrora.modbase.adapter.CommonRecyclerViewAdapter;
import com.obrora.modbase.adapter.CommonViewHolder;
import com.obrora.modbase.adapter.OnItemSelectedListener;
import com.obrora.modbase.adapter.RecyclerViewAdapterBase;

import java.util.ArrayList;
import java.util.List;

public class ColorHorListView extends FrameLayout implements View.OnClickListener {
    RecyclerView rvList;
    OnColorSelectedListener listener;
    CommonRecyclerViewAdapter<ColorViewHolder, Integer> adapter;
    ArrayList<CircleColorView> circleColorViews;
    ArrayList<Integer> colorViewColors = new ArrayList<>();
    /**
     * Resource ids in display order; initView resolves them to colour ints in colorViewColors.
     */
    ArrayList<Integer> colorResourceList = new ArrayList<Integer>(){
        {
            add(R.color.textcolor1);
            add(R.color.textcolor2);
            add(R.color.textcolor15);
            add(R.color.textcolor3);
            add(R.color.textcolor4);
            add(R.color.textcolor5);
            add(R.color.textcolor6);
            add(R.color.textcolor7);
            add(R.color.textcolor13);
            add(R.color.textcolor14);
            add(R.color.textcolor8);
            add(R.color.textcolor16);
            add(R.color.textcolor9);
            add(R.color.textcolor10);
            add(R.color.textcolor17);
            add(R.color.textcolor12);
        }
    };

    int defaultSelectedColor;
    /**
     * Whether index 0 holds a colour inserted by setSelectedColor rather than a palette entry.
     */
    boolean hasSetExternalColor = false;

    public interface OnColorSelectedListener
    {
        public void onColorSelected(int color);
    }

    public ColorHorListView(Context context) {
        super(context);
        initView();
    }

    public ColorHorListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ColorHorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ColorHorListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    void initView()
    {
        for(Integer colorRsId: colorResourceList)
        {
            colorViewColors.add(getResources().getColor(colorRsId));
        }
        defaultSelectedColor = getResources().getColor(R.color.textcolor1);
        LayoutInflater.from(getContext()).inflate(R.layout.view_colorhorlist, ColorHorListView.this, true);
        // In the layout editor, setup stops here and leaves rvList and adapter null.
        if(isInEditMode())
        {
            return;
        }
        rvList = findViewById(R.id.rv_colorlist);
        circleColorViews = new ArrayList<>();
        rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new CommonRecyclerViewAdapter<ColorViewHolder, Integer>(){
            @Override
            protected void initViewHolder(ColorViewHolder holder) {
                super.initViewHolder(holder);
            }
        };
        rvList.setAdapter(adapter);
        adapter.setSelectedMode(RecyclerViewAdapterBase.SelectMode.SM_SINGLEMODE);
        initColorList();
        // Index 0 starts selected, so before any call getCurSelectedColor returns the first
        // palette colour.
        adapter.setInitSelectedIndex(0);
        adapter.enableSelect(true);
        adapter.setOnItemSelectedListener(new OnItemSelectedListener<Integer>() {
            @Override
            public void onItemSelected(Integer data, boolean isSelected) {
                // Called with the item's colour on every callback, whether isSelected is true or
                // false.
                if(listener != null)
                {
                    listener.onColorSelected(data);
                }
            }
        });
    }

    public void setColorSelectedListener(OnColorSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    public void initColorList()
    {
        circleColorViews.clear();
        adapter.setData(colorViewColors);
    }

    public void setColorList(ArrayList<Integer> newColorList)
    {
        // Stores the caller's list itself and does not reload the adapter, so the strip shows it
        // only after initColorList or a setSelectedColor that inserts; later inserts also change
        // the caller's list.
        colorViewColors = newColorList;
        hasSetExternalColor = false;
    }

    public void setSelectedColor(int color)
    {
        int selectedItem = -1;
        // A linear search by value, since the Integer is unboxed against the int; for the list A,
        // B, C and colour B, the result is index 1.
        for(int i = 0; i < colorViewColors.size(); i++)
        {
            if(color == colorViewColors.get(i))
            {
                selectedItem = i;
                break;
            }
        }
        // An unknown colour is put at index 0: the first time a slot is inserted, later times that
        // slot is overwritten; the adapter is reloaded so the slot's selection state holds the new colour.
        if(selectedItem == -1)
        {
            selectedItem = 0;
            if(!hasSetExternalColor)
            {
                colorViewColors.add(0, color);
                hasSetExternalColor = true;
            }
            colorViewColors.set(0, color);
            adapter.setData(colorViewColors);
        }
        // A colour already in the list is selected without reloading. For example, after one
        // unknown colour X the list A, B, C becomes X, A, B, C and index 0 is selected; a later
        // unknown Y turns it into Y, A, B, C.
        adapter.setSelected(selectedItem, true);
    }

    public int getCurSelectedColor()
    {
        List<Integer> selectedList = adapter.getSelectedDataList();
        // Black is returned when nothing is selected, or when more than one item is.
        if(selectedList.size() == 1)
        {
            return selectedList.get(0);
        }
        else
        {
            return Color.BLACK;
        }
    }

    public static class ColorViewHolder extends CommonViewHolder<Integer> implements View.OnClickListener {

        public ColorViewHolder(View itemView) {
            super(itemView);
            setRootWrapContent();
            // These holders are never recycled, so each swatch keeps its own view.
            setIsRecyclable(false);
        }

        CircleColorView circleColorView;
        @Override
        protected void updateView() {
            circleColorView.setColor(data);
            // The flag is cleared first so the state is correct even when selection is disabled.
            circleColorView.setSelected(false);
            if(selectedAdapter.isEnableSelected())
            {
                circleColorView.setSelected(selectedAdapter.isSelected(getDataPosition()));
            }
        }

        @Override
        protected void inflateItemView(ViewGroup parent) {
            circleColorView = new CircleColorView(parent.getContext());
            parent.addView(circleColorView);
            // The cast assumes the parent gives the swatch FrameLayout.LayoutParams; the margins
            // are 4 pixels on each side.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circleColorView.getLayoutParams();
            layoutParams.leftMargin = 4;
            layoutParams.rightMargin = 4;
            circleColorView.setLayoutParams(layoutParams);
            circleColorView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Selects by data position in the adapter; the view's own selected flag is set only in
            // updateView.
            selectedAdapter.setSelected(getDataPosition(), true);
        }
    }
}
