package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;

import java.util.Set;

/**
 * Small stand-in for the Matisse picker library's SelectionSpec (not served here): the one set of
 * selection settings, written by SelectionCreator and read by the album loaders.
 */
public final class SelectionSpec {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypes;
    public boolean showSingleMediaType;
    public int maxSelectable = 1;
    /**
     * Albums whose cover path contains this are left out of the album list.
     */
    public String excludePath;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
