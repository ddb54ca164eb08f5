/*
 * A fragment implements this to handle back presses, returning a boolean.
 */
package com.obrora.modbase.fragment;

public interface FragmentBackHandler {
    /**
     * 处理fragment的返回逻辑
     */
    boolean onBackPressed();
}
