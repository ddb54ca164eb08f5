/*
 * Checks with Robolectric that both dialog wrappers show their layout, send clicks on its views
 * back to the test's code, and close. The first test drives the callback-style wrapper. The second
 * drives a subclass of the simple wrapper, and then checks its window presets against the screen
 * width. Both tests record clicks in seen, and JUnit makes a fresh instance of the class, and so a
 * fresh list, for each test.
 */
package com.obrora.modbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogWrapTest {
    List<String> seen = new ArrayList<>();

    @Test
    public void alertDialogWrapForwardsClicks() {
        // No show call is made, so the wrapper must already be showing when its constructor
        // returns. initView makes the wrapper itself the title's click listener, and that is what
        // routes the click to onViewClick.
        AlertDialogWrap wrap = new AlertDialogWrap(DartSide.start(), R.layout.dialog_progress,
                new AlertDialogWrap.IAlertDialogConfigCallback() {
                    @Override
                    public void initView(AlertDialogWrap w, View contentView) {
                        contentView.findViewById(R.id.tv_title).setOnClickListener(w);
                    }

                    @Override
                    public void onViewClick(AlertDialogWrap w, View clickView) {
                        seen.add("click " + clickView.getId());
                        // Closing the dialog inside the click callback is what makes the
                        // assertFalse after performClick hold.
                        w.dimiss();
                    }
                });
        assertTrue(wrap.dialog.isShowing());
        wrap.dialog.findViewById(R.id.tv_title).performClick();
        assertFalse(wrap.dialog.isShowing());
        assertEquals(List.of("click " + R.id.tv_title), seen);
    }

    /**
     * The class is inner, not static, so that onClick can add to the enclosing test's seen list.
     */
    class Simple extends SimpleDialogWrap {
        Simple(MainActivity a) {
            super(a, R.layout.dialog_progress);
        }

        @Override
        public void initView() {
            // The click performed after show relies on initView having run by then.
            findViewById(R.id.tv_title).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            seen.add("click " + v.getId());
        }
    }

    @Test
    public void simpleDialogWrapAndBaseDialogLayout() {
        MainActivity a = DartSide.start();
        Simple dialog = new Simple(a);
        dialog.show();
        dialog.findViewById(R.id.tv_title).performClick();
        assertEquals(List.of("click " + R.id.tv_title), seen);
        // Expected widths derive from this value; for a width of 1000 px, the centred preset must
        // give (int) (1000 * 0.8f) = 800 and the bottom preset the full 1000.
        int screen = a.getResources().getDisplayMetrics().widthPixels;

        dialog.setDialogCenter();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        assertEquals((int) (screen * 0.8f), p.width);
        assertEquals(Gravity.CENTER, p.gravity);
        dialog.setDialogBottom();
        p = dialog.getWindow().getAttributes();
        assertEquals(screen, p.width);
        assertEquals(Gravity.BOTTOM, p.gravity);
        assertEquals(R.style.BottomDialog_Animation, p.windowAnimations);
        // A ratio of 0.5 must give half the width, truncated like screen / 2. Transparent must
        // bring the dim amount down to 0.
        dialog.setDialogSytle(new BaseDialog.StyleSetting().setWidthRatio(0.5f).setGravity(Gravity.TOP).setTransparent(true));
        p = dialog.getWindow().getAttributes();
        assertEquals(screen / 2, p.width);
        assertEquals(Gravity.TOP, p.gravity);
        assertEquals(0f, p.dimAmount, 0f);
        dialog.dismiss();
        // A second dismiss of a dialog that is already closed must not throw.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
