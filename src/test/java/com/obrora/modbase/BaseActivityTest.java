/*
 * Tests permission and back-press handling through the MainActivity returned by DartSide.start.
 * runWithPermission and performRequestPermissions take a runnable for a grant and, optionally, one
 * for a refusal. log records each runnable's name in ran, and answer plays the system's reply to
 * the last request. Frag, a BaseFragment2 on a stock layout, logs back presses and visibility
 * callbacks, so the tests can check which fragment is told and in what order.
 */
package com.obrora.modbase;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obrora.wmavp.DartSide;
import com.obrora.wmavp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Runnables append their names here, and each test compares the order in which they ran.
     */
    List<String> ran = new ArrayList<>();

    Runnable log(String s) {
        return () -> ran.add(s);
    }

    void answer(MainActivity a, int result) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // as the system's answer does, end the pending request (or the next one is answered at once, empty)
        ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false);
        // A single result is given, matching the one permission each answered request asks for.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{result});
    }

    @Test
    public void permissionFlow() {
        MainActivity a = DartSide.start();
        // Camera is not yet granted, so the call returns false and leaves a request pending.
        assertFalse(a.runWithPermission(CAMERA, log("ok1"), log("err1")));
        // The refusal runs err1.
        answer(a, PERMISSION_DENIED);
        assertFalse(a.runWithPermission(CAMERA, log("ok2")));
        answer(a, PERMISSION_DENIED);
        // The second denial ends in the open-in-settings toast, and ok2 never runs.
        assertEquals(a.getString(R.string.nopermissionopeninsettings), ShadowToast.getTextOfLatestToast());
        // already granted: runs its own runnable, not ok2, left from the refused request
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.performRequestPermissions("", new String[]{Manifest.permission.RECORD_AUDIO}, 1, log("granted"), log("err"));
        a.runWithPermission(CAMERA, log("ok3"), log("err3"));
        // The grant runs ok3, the runnable of the latest request.
        answer(a, PERMISSION_GRANTED);
        // An empty permission list ends in refusal, so err4 runs.
        a.performRequestPermissions("", new String[0], 1, log("ok4"), log("err4"));
        shadowOf(a.getApplication()).grantPermissions(CAMERA);
        // Once granted, runWithPermission runs ok5 at once and returns true.
        assertTrue(a.runWithPermission(CAMERA, log("ok5"), log("err5")));
        assertEquals(List.of("err1", "granted", "ok3", "err4", "ok5"), ran);
    }

    @Test
    public void deniedLoopAsksAgainAndCancelIsRefusal() {
        MainActivity a = DartSide.start();
        // After a denial the loop asks again, so the second answer replies to a new request, and
        // that second denial ends with the deny-tips toast.
        a.permissionRequestLoop(CAMERA);
        answer(a, PERMISSION_DENIED);
        answer(a, PERMISSION_DENIED);
        assertEquals(a.getString(R.string.permissiondenytips), ShadowToast.getTextOfLatestToast());
        // a cancelled request answers no results: refused, not granted
        a.runWithPermission(CAMERA, log("ok"), log("err"));
        // Request code 1111 with an empty result array runs the refusal runnable.
        a.onRequestPermissionsResult(1111, CAMERA, new int[0]);
        assertEquals(List.of("err"), ran);
    }

    public static class Frag extends BaseFragment2 {
        /**
         * Lets a test choose whether the fragment keeps the back press; otherwise the base class
         * decides.
         */
        boolean consume;
        List<String> seen = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.recycleitem_root;
        }

        @Override
        public boolean onBackPressed() {
            seen.add("back");
            return consume || super.onBackPressed();
        }

        @Override
        protected void onFragmentVisibleAndViewValid(boolean isFirstValid) {
            seen.add("visible " + isFirstValid);
        }

        @Override
        protected void onFragmentInVisible() {
            seen.add("invisible");
        }
    }

    @Test
    public void backPressGoesToFragmentsFirst() {
        MainActivity a = DartSide.start();
        Frag parent = new Frag(), child = new Frag();
        // The parent's root view gets the id iv_back so the child can be added into it by
        // container id.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        parent.getView().setId(R.id.iv_back);
        parent.getChildFragmentManager().beginTransaction().add(R.id.iv_back, child).commitNow();
        child.consume = true;
        // Both fragments see the press before the activity acts, and the child consuming it keeps
        // the activity open.
        a.onBackPressed();
        assertTrue(parent.seen.contains("back") && child.seen.contains("back"));
        assertFalse(a.isFinishing());
        child.consume = false;
        // With no fragment consuming it, the press falls to the activity, which finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fragmentVisibility() {
        MainActivity a = DartSide.start();
        Frag parent = new Frag(), child = new Frag();
        child.setParentFragment(parent);
        parent.setUserVisibleHint(true);
        // Marking the parent visible before it is added produces no callback.
        assertTrue(parent.seen.isEmpty());
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, parent).commitNow();
        parent.setFragmentVisible(false);
        parent.setFragmentVisible(true);
        // The first showing reports true, hiding reports invisible, and showing again reports
        // false because it is not the first.
        assertEquals(List.of("visible true", "invisible", "visible false"), parent.seen);

        parent.setFragmentVisible(false);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, child).commitNow();
        // A child added while its parent is hidden gets no visible callback.
        assertTrue(child.seen.isEmpty());
        // Telling the child that its parent is visible gives its first visible callback.
        child.onParentFragmentVisible();
        // Pausing the activity reports the child invisible.
        DartSide.controller.pause();
        assertEquals(List.of("visible true", "invisible"), child.seen);
    }
}
