package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small stand-in for the Matisse picker library's AlbumLoader (not served here): the MediaStore
 * albums (buckets) of images, and of videos unless the spec shows images only; one row per bucket
 * with its cover (newest item) and count, after an "All" row (Album.ALBUM_ID_ALL).
 */
public class AlbumLoader extends CursorLoader {
    private static final String[] COLUMNS = {MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "cover_id", "count"};
    private static final String[] PROJECTION = {MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};

    private AlbumLoader(Context context, String selection, String[] selectionArgs) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    public static CursorLoader newInstance(Context context, SelectionSpec spec) {
        List<String> args = new ArrayList<>();
        String selection = mediaSelection(spec, args);
        return new AlbumLoader(context, selection, args.toArray(new String[0]));
    }

    /**
     * Selection of the non-empty images, and videos unless the spec shows images only; its
     * values are added to args.
     */
    static String mediaSelection(SelectionSpec spec, List<String> args) {
        // Video-only specs still get images here, unlike Matisse's loader, which then selects
        // videos only.
        boolean onlyImages = spec.showSingleMediaType && spec.mimeTypes != null;
        if (onlyImages) {
            for (MimeType mimeType : spec.mimeTypes) {
                onlyImages = onlyImages && mimeType.toString().startsWith("image/");
            }
        }
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (!onlyImages) {
            selection = "(" + selection + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        return selection + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    /**
     * Groups the media rows (newest first) by bucket, since a GROUP BY cannot be given in the
     * selection since API 29.
     */
    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        if (media == null) {
            return null;
        }
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        long allCoverId = -1;
        int allCount = 0;
        try {
            while (media.moveToNext()) {
                long id = media.getLong(0);
                if (allCount++ == 0) {
                    allCoverId = id;
                }
                Object[] row = buckets.get(media.getString(1));
                if (row == null) {
                    buckets.put(media.getString(1), new Object[]{media.getString(1), media.getString(2), id, 1});
                } else {
                    row[3] = (Integer) row[3] + 1;
                }
            }
        } finally {
            media.close();
        }
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, "All", allCoverId, allCount});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
