package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in for the Matisse picker library's AlbumMediaLoader (not served here): the
 * MediaStore media of one album (every album for "All"), newest first. A camera entry is the
 * system picker's part, so capture adds no row.
 */
public class AlbumMediaLoader extends CursorLoader {
    private static final String[] PROJECTION = {MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.DATA};

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    public static AlbumMediaLoader newInstance(Context context, Album album, boolean capture, SelectionSpec spec) {
        List<String> args = new ArrayList<>();
        String selection = AlbumLoader.mediaSelection(spec, args);
        if (!album.isAll()) {
            selection += " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
            args.add(album.getId());
        }
        return new AlbumMediaLoader(context, selection, args.toArray(new String[0]));
    }
}
