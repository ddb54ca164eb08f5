/*
 * Resolves a content or file uri to a filesystem path by cases. Document uris from three system
 * providers are decoded from their document id, other content uris are asked for their data
 * column, and file uris give their own path. getPathEx copies the content into the cache dir when
 * no readable path results, and getFileName reads the display name instead of a path.
 */
package com.obrora.modbase.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.obrora.modbase.ComExeResult;
import com.obrora.modbase.CommonError;

import java.io.File;
import java.io.InputStream;

/**
 * Turns a uri from a picker or a provider into a local file path.
 */
public class PathUtils {
    /**
     * 获取uri对应的文件路径，未知时返回null
     */
    public static String getPath(Context context, Uri uri) {
        // Each document provider encodes its id in its own way, so the authority picks the
        // decoding; an unknown authority, or an id that does not decode, ends in the null below.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"; other volumes are not resolved
                String[] split = docId.split(":", 2);
                // Only the primary volume maps to a known root, so ids of other volumes return
                // null; the length check covers an id with no colon.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the absolute path after its four-character prefix,
                // e.g. "raw:/storage/emulated/0/Download/a.pdf" gives
                // "/storage/emulated/0/Download/a.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // A numeric id is the download's row id, appended to the public downloads uri and
                // looked up there; ids in any other form return null.
                if (docId.matches("\\d+")) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123"
                String[] split = docId.split(":", 2);
                Uri contentUri = null;
                // The part before the colon picks the media table; any other type leaves
                // contentUri null, and the method returns null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The part after the colon is the row _ID, passed as a selection argument:
                    // "image:123" queries the images table with _ID=? and "123".
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        // Content uris that are not documents are queried for their data column directly, giving
        // null when the provider has none.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        // For a file uri the path component is already the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Path of a readable file for the uri: its own path when that file can be read, else a copy
     * of its content in the cache dir with the extension ext ("jpg", "gif").
     */
    public static ComExeResult<String> getPathEx(Context context, Uri uri, String ext) {
        String path = getPath(context, uri);
        // The path is used only when the file can be read now; a null or unreadable path falls
        // through to copying the content.
        if (path != null && new File(path).canRead()) {
            return new ComExeResult<>(path);
        }
        // Try-with-resources closes the stream on every return path, and any exception, including
        // one from the copy, becomes the same error result.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return new ComExeResult<>(new CommonError("无法读取文件"));
            }
            // createTempFile adds random digits to the name, so repeated imports do not overwrite
            // each other; ext is appended after a dot, so it is passed without one. Nothing here
            // deletes the copy.
            File cacheFile = File.createTempFile("import_", "." + ext, context.getCacheDir());
            FileUtil.copy(inputStream, cacheFile.getPath());
            return new ComExeResult<>(cacheFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            return new ComExeResult<>(new CommonError("无法读取文件"));
        }
    }

    /**
     * 获取uri的文件名；withoutExtension为true时去掉扩展名
     */
    public static String getFileName(Context context, Uri uri, boolean withoutExtension) {
        String filename;
        // A file uri holds the name in its path; other uris ask the provider for DISPLAY_NAME,
        // which yields null when it has none.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            filename = new File(uri.getPath()).getName();
        } else {
            filename = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME, null, null);
        }
        // The null check keeps a missing name as null instead of passing it on to
        // getFileNameWithoutExtension.
        if (filename != null && withoutExtension) {
            filename = FileUtil.getFileNameWithoutExtension(filename);
        }
        return filename;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        return queryColumn(context, uri, MediaStore.MediaColumns.DATA, selection, selectionArgs);
    }

    /**
     * First row's value of the column; null when the provider has no such row or column.
     */
    private static String queryColumn(Context context, Uri uri, String column, String selection, String[] selectionArgs) {
        // Only the one column is projected; a null cursor skips to the null return, and
        // try-with-resources closes a cursor that exists.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // 不支持该列的provider会抛出异常
            e.printStackTrace();
        }
        return null;
    }
}
