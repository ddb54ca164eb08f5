/*
 * Links an activity's LoaderManager to AlbumMediaItemLoader so that one album's media arrives as
 * ItemWrap lists through AlbumMediaItemsCallbacks. onCreate must run before load, because it
 * stores a weak activity reference, the loader manager and the callbacks. load packs the album and
 * the capture flag into a Bundle. onCreateLoader unpacks that Bundle to build the loader. Each
 * instance takes its own loader id from LoaderIdMgr, so several collections can live in one
 * activity.
 */
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.ItemWrap;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.loader.AlbumMediaItemLoader;
import com.zhihu.matisse.internal.loader.LoaderIdMgr;

import java.lang.ref.WeakReference;
import java.util.List;

public class AlbumMediaItemCollection implements LoaderManager.LoaderCallbacks<List<ItemWrap>> {

    public static String TAG = AlbumMediaItemCollection.class.getSimpleName();
    private static final int LOADER_ID = 12;
    private static final String ARGS_ALBUM = "args_album";
    private static final String ARGS_ENABLE_CAPTURE = "args_enable_capture";

    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumMediaItemsCallbacks mCallbacks;
    SelectionSpec selectionSpec;
    /**
     * Taken from LoaderIdMgr in the constructor. onDestroy and load both use this id, not
     * LOADER_ID.
     */
    int loaderId;

    public AlbumMediaItemCollection(SelectionSpec selectionSpec) {
        this.selectionSpec = selectionSpec;
        loaderId = LoaderIdMgr.getInstance().getLoaderId();
    }

    @Override
    public Loader<List<ItemWrap>> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        if (context == null) {
            return null;
        }

        // A missing album produces no loader.
        Album album = (Album) args.getParcelable(ARGS_ALBUM);
        if(album == null) {
            return null;
        }
        // Capture is on only when the album is the all-media album and the caller asked for it.
        // For example, load(album, true) on a single album passes false.
        return  AlbumMediaItemLoader.newInstance(context, album
                    , album.isAll() && args.getBoolean(ARGS_ENABLE_CAPTURE, false)
                    , selectionSpec);
    }

    @Override
    public void onLoadFinished(Loader<List<ItemWrap>> loader, List<ItemWrap> data) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        // There is no first-delivery guard here, so every delivery, including redeliveries after a
        // restart, reaches the callbacks.
        mCallbacks.onAlbumMediaItemsLoad(data);

    }

    @Override
    public void onLoaderReset(Loader<List<ItemWrap>> loader) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        mCallbacks.onAlbumMediaItemsReset();
    }

    // --------------------------------------------------------- //
    // ---                      trriger                      --- //
    // --------------------------------------------------------- //
    public void onCreate(FragmentActivity activity, AlbumMediaItemsCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacks = callbacks;
    }

    public void onDestroy() {
        if (mLoaderManager != null) {
            // Destroys only this instance's loader and leaves loaders owned by other collections
            // running.
            mLoaderManager.destroyLoader(loaderId);
        }
        mCallbacks = null;
    }

    public void load(Album target) {
        load(target, false);
    }

    public void load(Album target, boolean enableCapture) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, target);
        args.putBoolean(ARGS_ENABLE_CAPTURE, enableCapture);

        // If a loader with this id already exists, initLoader keeps it with its original args. A
        // new target therefore takes effect only after that loader is destroyed.
        mLoaderManager.initLoader(loaderId, args, this);
    }

    public interface AlbumMediaItemsCallbacks {
        void onAlbumMediaItemsLoad(List<ItemWrap> data);

        void onAlbumMediaItemsReset();
    }
}
