/*
 * Turns the album cursor from an AlbumLoader into a list of Album objects on a background thread.
 * It can optionally drop albums whose cover path contains the excludePath of the global
 * SelectionSpec. It does not start the wrapped AlbumLoader as a loader. It calls that loader's
 * loadInBackground directly on this loader's worker thread and closes the cursor once the rows are
 * read.
 */
package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class AlbumItemLoader extends AsyncTaskLoader<List<Album>> {

    public static final String TAG = AlbumItemLoader.class.getSimpleName();

    AlbumLoader albumLoader;

    public AlbumItemLoader(Context ctx,@NonNull AlbumLoader albumLoader) {
        super(ctx);
        this.albumLoader = albumLoader;
    }

    public static AlbumItemLoader newInstance(Context context, SelectionSpec selectionSpec) {
        // newInstance is declared to return a broader type, so the result is cast to AlbumLoader.
        AlbumLoader albumLoader = (AlbumLoader)AlbumLoader.newInstance(context, selectionSpec);
        return new AlbumItemLoader(context, albumLoader);
    }

    @Override
    public List<Album> loadInBackground() {
        Cursor cursor = albumLoader.loadInBackground();
        List<Album> items= new ArrayList<>();
        // moveToFirst returns false on an empty cursor, so no rows gives an empty list rather than
        // null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Album album = Album.valueOf(cursor);
                // This reads the SelectionSpec singleton, not the spec given to newInstance. With
                // excludePath "abc", an album whose cover path contains "abc" is skipped.
                if(!TextUtils.isEmpty(SelectionSpec.getInstance().excludePath)) {
                    if(!album.getCoverPath(getContext().getContentResolver()).contains(SelectionSpec.getInstance().excludePath)) {
                        items.add(album);
                    }
                }else {
                    items.add(album);
                }
            } while (cursor.moveToNext());
        }

        // The rows are copied, so the cursor is closed here.
        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Every start forces a fresh query, so results are never served from a cache.
        forceLoad();
    }

}
