/*
 * Links an activity's LoaderManager to AlbumItemLoader and reports the album list through
 * AlbumItemCallbacks. onCreate must run before loadAlbums, because it stores a weak reference to
 * the activity, the loader manager and the callbacks. The collection also keeps the index of the
 * chosen album across instance-state save and restore. onDestroy destroys the loader and drops the
 * callbacks.
 */
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.loader.AlbumItemLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class AlbumItemCollection implements LoaderManager.LoaderCallbacks<List<Album>> {

    public static final String TAG = AlbumItemCollection.class.getSimpleName();
    /**
     * Fixed id. LoaderIdMgr starts handing out ids at 2, so its ids never clash with this one.
     */
    private static final int LOADER_ID = 1;
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";

    /**
     * Held weakly so the collection does not keep the activity alive. Each loader callback returns
     * early once the reference is cleared.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private AlbumItemCallbacks mCallbacks;
    private int mCurrentSelection;
    SelectionSpec selectionSpec;

    /**
     * Cleared when a loader is created and set on the first delivery. This lets only one list
     * reach the callbacks per created loader, even if a restart's forceLoad delivers again.
     */
    private boolean mLoadFinished;

    public AlbumItemCollection(SelectionSpec selectionSpec) {
        this.selectionSpec = selectionSpec;
    }

    @Override
    public Loader<List<Album>> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        if (context == null) {
            // Returning null here means no loader is created for a vanished activity.
            return null;
        }

        mLoadFinished = false;
        return AlbumItemLoader.newInstance(context, selectionSpec);
    }

    @Override
    public void onLoadFinished(Loader<List<Album>> loader, List<Album> data) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }

        if (!mLoadFinished) {
            mLoadFinished = true;
            mCallbacks.onAlbumItemLoad(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Album>> loader) {
        Context context = mContext.get();
        if (context == null) {
            return;
        }
        mCallbacks.onAlbumItemReset();
    }

    // --------------------------------------------------------- //
    // ---                      trriger                      --- //
    // --------------------------------------------------------- //
    public void onCreate(FragmentActivity activity, AlbumItemCallbacks callbacks) {
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
        mCallbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedState) {
        if(savedState == null) {
            return;
        }

        // getInt falls back to 0 when the key is absent.
        mCurrentSelection = savedState.getInt(STATE_CURRENT_SELECTION);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, mCurrentSelection);
    }

    public void onDestroy() {
        if(mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID);
        }
        mCallbacks = null;
    }

    public void loadAlbums() {
        // If a loader with id 1 already exists, initLoader reuses it and may redeliver its last
        // list. The mLoadFinished flag stops this collection from passing on a second delivery.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public int getCurrentSelection() {
        return mCurrentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        mCurrentSelection = currentSelection;
    }

    public interface AlbumItemCallbacks {
        void onAlbumItemLoad(List<Album> albums);
        void onAlbumItemReset();
    }
}
