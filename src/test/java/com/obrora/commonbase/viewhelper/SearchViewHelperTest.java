/*
 * Drives the search helper end to end on a Robolectric activity. It builds a bar holding the four
 * views the helper looks up by id, and a listener that records each callback as a string. It then
 * opens the search, types, clears and cancels, and checks visibility, focus and the exact order of
 * the callbacks.
 */
package com.obrora.commonbase.viewhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrora.commonbase.R;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchViewHelperTest {
    @Test
    public void searchBarClearCancelAndText() {
        MainActivity a = DartSide.start();
        LinearLayout bar = new LinearLayout(a);
        // ids and views are paired by index: the FrameLayout becomes rl_search, the first TextView
        // the cancel button, the EditText the input and the last TextView the clear button.
        // views[1], views[2] and views[3] below rely on this order.
        int[] ids = {R.id.rl_search, R.id.tv_searchcancel, R.id.et_search, R.id.tv_clear};
        View[] views = {new FrameLayout(a), new TextView(a), new EditText(a), new TextView(a)};
        for (int i = 0; i < ids.length; i++) {
            views[i].setId(ids[i]);
            bar.addView(views[i]);
        }
        a.setContentView(bar);
        List<String> seen = new ArrayList<>();
        // bar::findViewById is the helper's only lookup, so it finds just the views added above.
        SearchViewHelper helper = new SearchViewHelper(a, bar::findViewById, new SearchViewHelper.ISearchViewListner() {
            public void onTextChange(String text) {
                seen.add("text " + text);
            }

            public void onStartSearch() {
                seen.add("start");
            }

            public void onCancelSearch() {
                seen.add("cancel");
            }
        });
        EditText edit = (EditText) views[2];
        helper.startSearch();
        // Advancing the main looper by 300 ms lets any delayed work queued by startSearch run
        // before visibility and focus are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(helper.isVisiable());
        assertTrue(edit.hasFocus());
        edit.setText("cat");
        // Clearing reports a text change with the empty string, which is why "text " follows "text
        // cat" in the expected list.
        views[3].performClick();
        assertEquals("", edit.getText().toString());
        edit.setText("dog");
        // Cancel hides the bar, and the expected list shows it empties the text ("text ") before
        // onCancelSearch is reported.
        views[1].performClick();
        assertFalse(helper.isVisiable());
        assertEquals(List.of("start", "text cat", "text ", "text dog", "text ", "cancel"), seen);
    }
}
