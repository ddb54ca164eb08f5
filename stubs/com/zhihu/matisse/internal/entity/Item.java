package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/**
 * Small stand-in for the Matisse picker library's media Item (not served here): one picked
 * media file, by its content uri.
 */
public class Item {
    /**
     * Only a uri, unlike Matisse's cursor-built Item.
     */
    private final Uri contentUri;

    public Item(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public Uri getContentUri() {
        return contentUri;
    }
}
