/*
 * Exercises the progress dialog, the polling progress wrapper, the centered item list dialog and
 * the popup wrapper, each on the activity returned by DartSide.start(). Click and dismiss
 * callbacks append to the seen list, so their order can be checked.
 */
package com.obrora.commonbase.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrora.commonbase.R;
import com.obrora.commonbase.viewhelper.AsynProgressWrapViewHelper;
import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Holds callback events in order; JUnit makes a new instance for each test, so each test gets
     * an empty list.
     */
    List<String> seen = new ArrayList<>();

    @Test
    public void progressDialogShowsTitleAndProgress() {
        OEProgressDialog dialog = new OEProgressDialog(DartSide.start(), "Exporting");
        dialog.show();
        TextView progress = dialog.findViewById(R.id.tv_progress);
        ProgressBar bar = dialog.findViewById(R.id.pb_progress);
        assertEquals("Exporting", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.setProgressPrefixInfo("files ");
        // Three of eight shows as the prefix plus "3/8", and the bar reads 37, that is 3/8 of 100
        // with the fraction dropped. Zero of zero then gives 0 instead of a division error.
        dialog.updateProgress(3, 8);
        assertEquals("files 3/8", progress.getText().toString());
        assertEquals(37, bar.getProgress());
        dialog.updateProgress(0, 0);
        assertEquals(0, bar.getProgress());
        dialog.safeDismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressWrapStopsPollingWhenItsWorkEnds() throws Exception {
        int[] polls = {0};
        // run() does nothing, so the work ends at once, and getProgress counts how often it is
        // polled.
        AsynProgressWrapViewHelper helper = new AsynProgressWrapViewHelper(DartSide.start(), "Working") {
            @Override public void run() { }
            @Override public Pair<Integer, Integer> getProgress() { polls[0]++; return new Pair<>(1, 1); }
        };
        // Waits up to about five seconds for the dialog to close once the empty work is done.
        for (int i = 0; i < 500 && helper.oeProgressDialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(helper.oeProgressDialog.isShowing());
        int seen = polls[0];
        // Moving the main looper clock ahead five seconds must add no polls, so no poll stays
        // scheduled after the dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(seen, polls[0]);
    }

    @Test
    public void itemDialogRunsTheChosenItem() {
        // Each item pairs a label with a listener, and the rows in ll_container follow the same
        // order.
        List<Pair<String, CommonDialogHelper.ICommonItemSelectListner>> items = new ArrayList<>();
        items.add(new Pair<>("Copy", () -> seen.add("copy")));
        items.add(new Pair<>("Delete", () -> seen.add("delete")));
        CommonDialogHelper.showCenterSelectListDialog(DartSide.start(), items);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout list = dialog.findViewById(R.id.ll_container);
        assertEquals(2, list.getChildCount());
        assertEquals("Delete", ((TextView) list.getChildAt(1)).getText().toString());
        // Clicking the second row dismisses the dialog and runs only Delete's listener.
        list.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("delete"), seen);
    }

    @Test
    public void popupForwardsClicksAndDismiss() {
        MainActivity a = DartSide.start();
        View[] title = new View[1];
        // initView registers pw as the title's click listener, so clicks are forwarded to
        // onViewClick along with the clicked view.
        PopWindWrap pop = new PopWindWrap(a, R.layout.dialog_progress, new PopWindWrap.IPopupShowConfigCallback() {
            @Override
            public void initView(PopWindWrap pw, View popView) {
                title[0] = popView.findViewById(R.id.tv_title);
                title[0].setOnClickListener(pw);
            }

            @Override
            public void onViewClick(PopWindWrap pw, View v) {
                seen.add("click " + (v == title[0]));
            }

            @Override
            public void onDismiss() {
                seen.add("dismiss");
            }
        });
        // setLocation shows the popup anchored at the activity's content view.
        pop.setLocation(a.findViewById(android.R.id.content), 0, 0);
        assertTrue(pop.popupWindow.isShowing());
        title[0].performClick();
        pop.dismiss();
        assertFalse(pop.popupWindow.isShowing());
        // One click is reported with the title view, followed by one dismiss.
        assertEquals(List.of("click true", "dismiss"), seen);
    }
}
