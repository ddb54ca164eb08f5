/*
 * Keeps media rows in a static map that tests read directly, numbering each insert by the map's
 * size plus one, so the first insert gets 1 and the second gets 2. query fills the "_data" column
 * from file(id). openFile creates the parent folders before opening, and delete removes both the
 * file and its row. onCreate empties the map, so each test that builds the provider starts with no
 * rows. Every access to the map locks on it because the code under test may write from other
 * threads.
 */
package com.obrora.commonbase.file;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test stand-in for the system's media provider (Robolectric's own refuses wildcard types such as
 * image/*, which a device's takes into Downloads): each insert adds a row of its values, numbered
 * from 1; a row's bytes are the file RELATIVE_PATH/DISPLAY_NAME in external storage, which "_data"
 * answers.
 */
public class TestMediaProvider extends ContentProvider {
    /**
     * Shared with the tests, which lock on this same map before reading it.
     */
    public static final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    /**
     * Uri returned by the most recent insert, which tests open to read back what was written.
     */
    public static Uri last;

    @Override
    public boolean onCreate() {
        // Clearing here means each provider build in a test's setup drops the previous test's
        // rows.
        rows.clear();
        return true;
    }

    /**
     * Gives null when no row has this id. Otherwise it joins external storage, RELATIVE_PATH and
     * DISPLAY_NAME, so "Download" and "a.bin" give <external>/Download/a.bin. Callers hold the
     * lock on rows.
     */
    static File file(long id) {
        ContentValues row = rows.get(id);
        return row == null ? null : new File(Environment.getExternalStorageDirectory(), row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                + "/" + row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (rows) {
            // The values are copied, so later changes by the caller do not alter the stored row.
            rows.put(rows.size() + 1L, new ContentValues(values));
            // The given Uri with the new id appended, also kept in last.
            return last = ContentUris.withAppendedId(uri, rows.size());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        synchronized (rows) {
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row == null) return 0;
            // Only the keys present in values change; other columns keep their earlier values.
            row.putAll(values);
            return 1;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        synchronized (rows) {
            ContentValues row = rows.get(ContentUris.parseId(uri));
            // An unknown id yields an empty cursor that still has the requested columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (row == null) return cursor;
            // The path is written into the row on each query, so it follows any later change to
            // RELATIVE_PATH or DISPLAY_NAME.
            row.put(MediaStore.MediaColumns.DATA, file(ContentUris.parseId(uri)).getPath());
            Object[] values = new Object[projection.length];
            // A requested column that the row lacks comes back as null.
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
            return cursor;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;
        synchronized (rows) {
            // Only the lookup is under the lock; opening the file happens outside it.
            file = file(ContentUris.parseId(uri));
        }
        if (file == null) throw new FileNotFoundException(uri.toString());
        // Makes the folders, so a first write into a new RELATIVE_PATH can create the file.
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        synchronized (rows) {
            File file = file(ContentUris.parseId(uri));
            if (file == null) return 0;
            // The result of the file delete is ignored, so the row goes and 1 is returned even
            // when no file existed.
            file.delete();
            rows.remove(ContentUris.parseId(uri));
            return 1;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any Uri.
        return null;
    }
}
