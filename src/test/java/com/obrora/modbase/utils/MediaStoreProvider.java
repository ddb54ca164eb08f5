/*
 * Keeps one in-memory SQLite table of media file rows behind the media authority. add writes a row
 * from a real file and returns that row's uri. query returns one row when the uri ends in a
 * number, and otherwise runs the caller's selection and sort over the whole table. openFile looks
 * up the path through query. The write methods leave the table unchanged, so add is the only way
 * rows get in.
 */
package com.obrora.modbase.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for Android's media provider ("media" authority): one files table as MediaStore
 * has it; a uri ending in a number is that row; openFile opens the row's _data file.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * A null path makes an in-memory database, which lasts as long as this provider instance.
     */
    SQLiteDatabase db;

    public static MediaStoreProvider register() {
        // Creates the provider, runs onCreate and registers it for the authority, so resolver
        // calls on media uris reach this instance. The instance is returned so a test can call add
        // on it.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** A row for file, its folder as the bucket; returns the row's content uri. */
    public Uri add(File file, int mediaType, String mimeType, long dateAdded) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", file.getName());
        v.put("media_type", mediaType);
        v.put("mime_type", mimeType);
        v.put("_size", file.length());
        v.put("date_added", dateAdded);
        // The bucket is the parent folder: /x/DCIM/a.jpg gets bucket_id "/x/DCIM" and
        // bucket_display_name "DCIM".
        v.put("bucket_id", file.getParent());
        v.put("bucket_display_name", file.getParentFile().getName());
        // insert returns the new row id, and that id is appended to the external files uri.
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), db.insert("files", null, v));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // add never fills duration, so it stays null in every row.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, media_type INTEGER,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, bucket_id TEXT, bucket_display_name TEXT, duration INTEGER)");
        return true;
    }

    /** Each list cursor handed out, so a test can see that its reader closed it. */
    public final List<Cursor> cursors = new ArrayList<>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String id = uri.getLastPathSegment();
        // A digits-only last segment selects that _id whatever the rest of the uri is, so
        // …/images/media/99 looks up files row 99. The caller's selection and sort are ignored,
        // and the cursor is not recorded.
        if (id.matches("\\d+")) {
            return db.query("files", projection, "_id=?", new String[]{id}, null, null, null);
        }
        // Only these whole-table cursors go into cursors.
        Cursor cursor = db.query("files", projection, selection, args, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The cursor is closed here once the path is read; the opened descriptor does not depend
        // on it.
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                // A uri with no matching row surfaces to the resolver's caller as
                // FileNotFoundException.
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
