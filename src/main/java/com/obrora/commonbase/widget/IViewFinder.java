/*
 * Abstracts looking up a view by id, so helpers can work with any container.
 */
package com.obrora.commonbase.widget;

import android.view.View;

public interface IViewFinder {
    View findViewById(int id);
}
