/*
 * Callback given the ResolveInfo of the share target picked in the chooser.
 */
package com.obrora.commonbase.share;

import android.content.pm.ResolveInfo;

public interface IAppSelectListener {
    void onAppSelected(ResolveInfo resolveInfo);
}
