/*
 * Exercises the generic list adapter through a minimal String holder. The first test puts it in a
 * real RecyclerView laid out on the paused main looper, and checks the bound text, the click and
 * long-click callbacks, and that adds and removes reach the screen. The second test needs no view:
 * it checks how the selected positions follow items through removals, inserts and moves. It also
 * checks the insertion notice each add method sends, the two selection order modes, the items that
 * may not be selected, and single-select mode.
 */
package com.obrora.modbase.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrora.modbase.R;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterBaseTest {
    /**
     * Shows the holder's String, kept in data, in the display-name text view of item_resolve_info.
     */
    public static class Holder extends CommonViewHolder<String> {
        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        protected int getLayouId() {
            return R.layout.item_resolve_info;
        }

        @Override
        protected void updateView() {
            ((TextView) itemView.findViewById(R.id.text_view_resolve_display_name)).setText(data);
        }
    }

    static CommonRecyclerViewAdapter<Holder, String> adapter(String... items) {
        // The empty body makes an anonymous subclass, so the Holder and String type arguments are
        // recorded in its generic superclass.
        CommonRecyclerViewAdapter<Holder, String> adapter = new CommonRecyclerViewAdapter<Holder, String>() {};
        // Copied into an ArrayList, because List.of gives an immutable list and the tests go on to
        // add and remove items.
        adapter.setData(new ArrayList<>(List.of(items)));
        return adapter;
    }

    /**
     * The child index matches the adapter position only while every row fits on screen with no
     * scrolling, as it does for these few items.
     */
    static String text(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.text_view_resolve_display_name)).getText().toString();
    }

    @Test
    public void listShowsItemsAndReportsClicks() {
        MainActivity a = DartSide.start();
        CommonRecyclerViewAdapter<Holder, String> adapter = adapter("a", "b", "c");
        List<String> seen = new ArrayList<>();
        adapter.setOnViewItemListener(new OnRecyclerViewItemClickListener<String>() {
            public void onItemClick(String data, int position) {
                seen.add("click " + data + position);
            }

            public void onClick(View view, String data, int position) {
            }

            public void onItemLongClick(View view, String data, int position) {
                seen.add("long " + data + position);
            }
        });
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        a.setContentView(list);
        // Running the queued main-looper work lets the layout pass happen; until then the list has
        // no children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        assertEquals("b", text(list, 1));
        // A click on the second row must report data b at position 1; the long-click on the third
        // must report c at 2.
        list.getChildAt(1).performClick();
        list.getChildAt(2).performLongClick();
        adapter.enableSelect(true);
        assertEquals(List.of("click b1", "long c2"), seen);
        // The long-clicked item c is expected to be the one selected.
        assertEquals(List.of("c"), adapter.getSelectedDataList());

        adapter.addOneData("d");
        adapter.addItems(List.of("e", "f"), false);
        adapter.removeItem("a");
        shadowOf(Looper.getMainLooper()).idle();
        // After a, b, c gain d, e, f and lose a, the list is b, c, d, e, f: five rows, with f at
        // index 4.
        assertEquals(5, list.getChildCount());
        assertEquals("f", text(list, 4));
    }

    @Test
    public void selectionStaysWithItsData() {
        CommonRecyclerViewAdapter<Holder, String> adapter = adapter("a", "b", "c");
        List<String> seen = new ArrayList<>();
        adapter.setOnItemSelectedListener((data, flag) -> seen.add(data + flag));
        adapter.enableSelect(true);
        // In the default order mode, selected data comes back in the order it was picked, c then
        // a. The listener fires once per change with the data and the new flag.
        adapter.setSelected(2, true);
        adapter.setSelected(0, true);
        assertEquals(List.of("c", "a"), adapter.getSelectedDataList());
        assertEquals(List.of("ctrue", "atrue"), seen);
        adapter.setSelectedOrderMode(RecyclerViewAdapterBase.ESelectedOrderMode.ESOM_ListOrder);
        assertEquals(List.of("a", "c"), adapter.getSelectedDataList());
        // Even in list-order mode, the order number stays the pick order counted from 1, and a was
        // picked second.
        assertEquals(2, adapter.getSelectedOrderNum("a"));

        adapter.removeItem("a");
        // Removing a shifts c from index 2 to 1, and its selection moves with it.
        assertEquals(List.of("c"), adapter.getSelectedDataList());
        assertTrue(adapter.isSelected(1));
        List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // With b, c left, each add goes to the end and reports its start and count: d at 2, e at
        // 3, f at 4, g at 5, then h and i as 6+2. Passing true to addItem selects f, so the
        // selected positions become 1 (c) and 4 (f).
        adapter.addData(List.of("d"));
        adapter.addOneData("e");
        adapter.addItem("f", true);
        assertEquals(Set.of(1, 4), adapter.getSelectSet());
        adapter.addItem("g");
        adapter.addItems(List.of("h", "i"), false);
        assertEquals(List.of("2+1", "3+1", "4+1", "5+1", "6+2"), inserted);
        adapter.setItemCanSelect(0, false);
        // Once position 0 is marked as not selectable, a request to select it is ignored.
        adapter.setSelected(0, true);
        assertFalse(adapter.isSelected(0));

        adapter.setSelectedMode(RecyclerViewAdapterBase.SelectMode.SM_SINGLEMODE);
        // In single mode, selecting index 2 (d in b, c, d, e, f, g, h, i) drops c and f, leaving
        // only d.
        adapter.setSelected(2, true);
        assertEquals(List.of("d"), adapter.getSelectedDataList());
        adapter.notifyItemDataMoved(2, 3);
        // Moving an item is expected to clear the selection; the count falls to 0 rather than d
        // following its new place.
        assertEquals(0, adapter.getSelectedDataCount());
    }
}
