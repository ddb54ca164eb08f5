/*
 * Builds a view intent for a local file, using ESBitmapUtils.getUri for its uri and a MIME type
 * found from the path, and starts it.
 */
package com.obrora.commonbase;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrora.modbase.BaseLog;
import com.obrora.modbase.utils.FileMimeTypeUtils;

import java.io.File;

/**
 * Opens a file in whatever app views its type.
 */
public class FileViewHelper {
    public static void startViewActivity(Context context, String filepath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = ESBitmapUtils.getUri(context, intent, new File(filepath));
        intent.setDataAndType(uri, FileMimeTypeUtils.getFileMimeType(filepath));
        // A context that is not an activity has no task to start into, so Android requires
        // NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseLog.e("FileViewHelper", "no app to view " + filepath);
        }
    }
}
