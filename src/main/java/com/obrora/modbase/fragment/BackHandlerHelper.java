package com.obrora.modbase.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Offers a back press to the visible fragments that implement FragmentBackHandler, the last added
 * first; true when one of them consumed it.
 */
public class BackHandlerHelper {
    public static boolean handleBackPress(FragmentActivity activity) {
        // False when no fragment consumed the press, so the caller goes on with its default back
        // handling.
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * 把返回事件交给fragment的子fragment处理
     */
    public static boolean handleBackPress(Fragment fragment) {
        return handleBackPress(fragment.getChildFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks from the end, so the fragment added last is asked first. The first one that
        // consumes the press stops the loop.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // isVisible: added, not hidden and its view shown; the hint leaves out pager pages off screen
            if (child instanceof FragmentBackHandler && child.isVisible() && child.getUserVisibleHint()
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
