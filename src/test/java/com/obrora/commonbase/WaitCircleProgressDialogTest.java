/*
 * Checks the waiting dialog's two modes. showProgressDialogEx returns an id for each dialog, so
 * each one is dismissed on its own. showProgressDialog and dismiss handle a single dialog, and the
 * dismissal takes effect only after the main looper runs.
 */
package com.obrora.commonbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaitCircleProgressDialogTest {
    @Test
    public void shownAndDismissedByItsId() {
        MainActivity a = DartSide.start();
        // Each call opens a new dialog and returns a distinct id; the latest dialog is captured
        // right after each show.
        long withTip = WaitCircleProgressDialog.showProgressDialogEx(a, "wait");
        Dialog tipped = ShadowDialog.getLatestDialog();
        long noTip = WaitCircleProgressDialog.showProgressDialogEx(a, null);
        Dialog plain = ShadowDialog.getLatestDialog();
        assertNotEquals(withTip, noTip);
        assertEquals("wait", ((TextView) tipped.findViewById(R.id.tvTip)).getText().toString());
        // A null tip hides the tip view.
        assertEquals(View.GONE, plain.findViewById(R.id.tvTip).getVisibility());

        // Dismissing by id closes only that dialog.
        WaitCircleProgressDialog.dismissEx(withTip);
        assertFalse(tipped.isShowing());
        assertTrue(plain.isShowing());
        WaitCircleProgressDialog.dismissEx(noTip);
        assertFalse(plain.isShowing());

        WaitCircleProgressDialog.showProgressDialog(a, "once");
        Dialog last = ShadowDialog.getLatestDialog();
        WaitCircleProgressDialog.dismiss();
        // dismiss() does not close the dialog at once: it is still showing until the main looper
        // is idled.
        assertTrue(last.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(last.isShowing());
    }
}
