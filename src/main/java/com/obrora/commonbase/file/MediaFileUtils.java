/*
 * Returns the byte size behind a content URI, or 0 when it cannot be found.
 */
package com.obrora.commonbase.file;

import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.utils.FileUtil;
import com.obrora.modbase.utils.PathUtils;

public class MediaFileUtils {
    public static long getFileSize(Uri uri) {
        try {
            // From Android Q on, the size comes from a read-only file descriptor's stat size,
            // closed by try-with-resources; earlier versions first resolve the URI to a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor fd = BaseApplication.getInstance().getContentResolver().openFileDescriptor(uri, "r")) {
                    return fd.getStatSize();
                }
            } else

                return  FileUtil.getFileSize(PathUtils.getPath(BaseApplication.getInstance(),uri));
        }catch (Exception e)
        {

        }

        // Any exception, including an unresolvable path, is swallowed and reported as size 0.
        return 0;
    }
}
