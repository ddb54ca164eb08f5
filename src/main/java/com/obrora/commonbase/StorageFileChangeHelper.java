/*
 * Asks the Android media scanner to index new or changed files so they show up in media providers.
 * Most methods send ACTION_MEDIA_SCANNER_SCAN_FILE broadcasts using either the application context
 * or the given one. refreshFile also calls MediaScannerConnection. On devices older than KITKAT,
 * notifySys broadcasts ACTION_MEDIA_MOUNTED for the whole external storage instead.
 */
package com.obrora.commonbase;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obrora.modbase.BaseApplication;

import java.io.File;

public class StorageFileChangeHelper {

    /**
     * The path is wrapped as a file Uri and broadcast as a single scan request, using the
     * application context.
     */
    public static void notifyFileSystemRefresh(String dirPathString) {
        Uri uri = Uri.fromFile(new File(dirPathString));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    public static void refreshDCIMDir() {
        // Takes the public DCIM directory on external storage and requests a scan of it.
        String dcimDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        notifyFileSystemRefresh(dcimDirPath);
    }

    public static void refreshFile(String filePath) {
        // The MediaScannerConnection call after it also scans the storage root path.
        Uri uri = Uri.fromFile(new File(filePath));
        BaseApplication.getInstance().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
        // Null MIME types let the scanner infer types, and the null callback means completion is
        // not reported.
        MediaScannerConnection.scanFile(BaseApplication.getInstance(), new String[]{
                        Environment.getExternalStorageDirectory().getAbsolutePath(), filePath}, null,
                null);
    }

    public static void notifySys(final Context context, String filePath) {
        notifySys(context, new File(filePath));
    }

    /**
     * A null context is ignored silently.
     */
    public static void notifySys(Context context, File file) {
        if (context == null){
            return;
        }

        // From KITKAT on, only the given file is scanned; older versions get a mounted broadcast
        // for the whole external storage instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A file with an empty path sends nothing.
            if(!TextUtils.isEmpty(file.getPath())) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                scanIntent.setData(contentUri);
                context.sendBroadcast(scanIntent);
            }
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Unlike notifySys, the caller supplies the Uri directly, and the context must not be null.
     */
    public static void notifyFileRefresh(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
