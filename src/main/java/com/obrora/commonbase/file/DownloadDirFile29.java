/*
 * MediaStore variant used from API 29. openFile inserts a pending row into the Downloads
 * collection and keeps its uri, getOutputStream writes through the content resolver, and close
 * publishes the row and asks the media scanner to scan it. The uri is the handle for size, writing
 * and deleting, and close clears it. filepath is assembled text kept for getFilPath and viewing;
 * it is not used for writing.
 */
package com.obrora.commonbase.file;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obrora.modbase.BaseLog;
import com.obrora.modbase.utils.CostTimeUtils;
import com.obrora.modbase.utils.FileMimeTypeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class DownloadDirFile29 extends DownloadDirFile {


    public DownloadDirFile29(Context context, String subDir, String filename) {
        super(context, subDir, filename);
    }

    public DownloadDirFile29(Context context, String filename) {
        super(context, filename);
    }

    @Override
    public int openFile() {
        ContentValues contentValues = new ContentValues();
        String mimeType = FileMimeTypeUtils.getFileMimeType(filename);
        contentValues.put(MediaStore.Downloads.DISPLAY_NAME,filename);
        contentValues.put(MediaStore.Downloads.MIME_TYPE,mimeType);
        // Places the row under Download/<subDir> in shared storage.
        contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + subDir);
        // Pending rows are hidden from other apps until close sets IS_PENDING back to false.
        contentValues.put(MediaStore.Downloads.IS_PENDING,true);
        Uri collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        // insert can return null; in that case getOutputStream returns null and close only logs.
        uri = context.getContentResolver().insert(collection,contentValues);
        // A display path only, built from the same parts as RELATIVE_PATH.
        filepath = "/sdcard/" + Environment.DIRECTORY_DOWNLOADS + File.separator + subDir + File.separator + filename;

        return 0;
    }

    public OutputStream getOutputStream() {
        outputStream = null;
        // A null uri gives a null stream, whether openFile was not called, the insert failed, or
        // close already ran.
        if (uri != null) {
            try {
                outputStream = context.getContentResolver().openOutputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return outputStream;
    }


    public String getFilename() {
        return filename;
    }

    @Override
    public String getFilPath() { return filepath; }

    @Override
    public long getFileSize() {
        // Reads the size of the row the uri points to.
        return MediaFileUtils.getFileSize(uri);
    }

    public void close() {
        if (null != outputStream) {
            try {
                outputStream.flush();
                outputStream.close();
                // Cleared so that a second close skips the stream step.
                outputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null != uri) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Downloads.IS_PENDING, false);
            // Publishing step: clearing IS_PENDING makes the finished file visible.
            context.getContentResolver().update(uri, contentValues, null, null);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(uri);
            context.sendBroadcast(intent);
            // Cleared so that repeated close calls do not publish or broadcast again. After this,
            // delete and getFileSize no longer reach the row.
            uri = null;
        } else {
            BaseLog.de("uri is null");
        }
    }

    final static String TAG = "DownloadDirFile29";

    public void delete() {
        // Works only between openFile and close, while uri still refers to the inserted row.
        if (null != uri && null != context) {
            BaseLog.de(TAG, "delete file");
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Queries all external files whose display name equals fileName and logs each row's name and
     * relative path, with query and iteration timings, then returns false.
     */
    public static boolean isFilenameExist(Context context, String subDir, String fileName) {
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.RELATIVE_PATH
        };
        String selection =  MediaStore.Images.ImageColumns.DISPLAY_NAME + "=?";
        String[] selectionArgs = {fileName};
        String orderby = null;


        CostTimeUtils costTimeUtils = new CostTimeUtils();
        costTimeUtils.startTiming();
        Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, orderby, null);
        costTimeUtils.endTimingAndLog("query");

        costTimeUtils.startTiming();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // The Images and Files column constants share their names through MediaColumns, so
                // these indexes match the projection.
                String disname = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                String pathname = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH));
                BaseLog.de(TAG, "disname = " + disname + " pathname = " + pathname);
            }

            costTimeUtils .endTimingAndLog("movetoNext");



            cursor.close();
        } else {
            BaseLog.de(TAG, "query is null");

        }

        BaseLog.de(TAG, "return ");
        return false;
    }
}
