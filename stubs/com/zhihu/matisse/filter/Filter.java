package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * Small stand-in for the Matisse picker library's selection filter (not served here): the types it
 * applies to, and the reason an item cannot be selected (null when it can).
 */
public abstract class Filter {
    /**
     * Lacks Matisse's needFiltering and size constants.
     */
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);
}
