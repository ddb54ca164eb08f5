package com.zhihu.matisse.internal.entity;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Small stand-in for the Matisse picker library's ItemWrap (not served here): one media row of an
 * AlbumMediaLoader cursor, read at position.
 */
public class ItemWrap {
    private final int position;
    private final long id;
    private final String mimeType;
    private final long size;
    private final long duration;
    private final String path;

    public ItemWrap(Cursor cursor, int position) {
        this.position = position;
        cursor.moveToPosition(position);
        id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
        mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
        duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
    }
}
