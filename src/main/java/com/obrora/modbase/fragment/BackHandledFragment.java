package com.obrora.modbase.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment that takes part in back handling: by default a back press is offered to its own child
 * fragments. Subclasses override onBackPressed to consume it themselves.
 */
public abstract class BackHandledFragment extends Fragment implements FragmentBackHandler {
    @Override
    public boolean onBackPressed() {
        // True only if a visible child consumed the press; false leaves it to the host.
        return BackHandlerHelper.handleBackPress(this);
    }
}
