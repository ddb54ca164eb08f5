/*
 * Wraps an AlbumMediaLoader and builds one ItemWrap per cursor row for a single album, on a
 * background thread. The factory creates the wrapped cursor loader from the album, the capture
 * flag and the spec. The cursor is closed before the list is returned.
 */
package com.zhihu.matisse.internal.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.ItemWrap;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediaItemLoader extends AsyncTaskLoader<List<ItemWrap>> {
    public static String TAG = AlbumMediaItemLoader.class.getSimpleName();
    /**
     * Used only as a cursor source; its loadInBackground is called directly and it is never
     * started as a loader.
     */
    AlbumMediaLoader albumMediaLoader;
    SelectionSpec selectionSpec;

    public AlbumMediaItemLoader(Context ctx, @NonNull AlbumMediaLoader albumMediaLoader, SelectionSpec selectionSpec) {
        super(ctx);
        this.selectionSpec = selectionSpec;
        this.albumMediaLoader = albumMediaLoader;
    }

    @Override
    public List<ItemWrap> loadInBackground() {
        Cursor cursor = albumMediaLoader.loadInBackground();
        List<ItemWrap> items= new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor stays on its first row. Each ItemWrap gets the cursor and its row index,
            // so a count of 3 gives wraps with indexes 0, 1 and 2.
            for(int i = 0; i < cursor.getCount(); ++i) {
                items.add(new ItemWrap(cursor, i));
            }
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
        // forceLoad on every start re-runs the query instead of keeping the previous list.
        forceLoad();
    }

    public static AlbumMediaItemLoader newInstance(Context context, Album album, boolean enableCapture
            , SelectionSpec selectionSpec) {
        AlbumMediaLoader albumMediaLoader = AlbumMediaLoader.newInstance(context, album, enableCapture, selectionSpec);
        return new AlbumMediaItemLoader(context, albumMediaLoader, selectionSpec);
    }
}
