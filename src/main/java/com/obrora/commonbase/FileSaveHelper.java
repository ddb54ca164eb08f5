package com.obrora.commonbase;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.obrora.commonbase.file.AndFileMgr;
import com.obrora.commonbase.file.DownloadDirFile;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.CommonError;
import com.obrora.modbase.LanMgr;
import com.obrora.modbase.ModelHander;
import com.obrora.modbase.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Saving into the public Download and DCIM folders, and the tips telling the user where a file went.
 */
public class FileSaveHelper {
    static final String TAG = "FileSaveHelper";

    /**
     * Receives the stream of a file in the public download sub-directory; call finish once the
     * bytes are written, so the file is closed (and published on Q and later).
     */
    public static abstract class OutputStreamCallback {
        /**
         * Set by getDownloadDirOutputStream just before onOutputStream and null until then, so
         * finish works only from that callback onward.
         */
        Activity activity;
        DownloadDirFile downloadDirFile;

        protected abstract void onOutputStream(OutputStream outputStream);

        protected abstract void onError(CommonError error);

        /**
         * Closes the file even when showTip is false. The tip names the default sub-directory, not
         * the file.
         */
        protected void finish(boolean showTip) {
            downloadDirFile.close();
            if (showTip) {
                showSaveDownloadDirTip(activity);
            }
        }
    }

    /**
     * Opens filename in the public download sub-directory and hands its stream to cb, on the
     * calling thread. A file of the same name is not renamed first.
     */
    public static void getDownloadDirOutputStream(Activity activity, String filename, OutputStreamCallback cb) {
        DownloadDirFile downloadDirFile = DownloadDirFile.createFile(activity, filename);
        downloadDirFile.openFile();
        OutputStream outputStream = downloadDirFile.getOutputStream();
        // A null stream means the file could not be opened. The entry just created is deleted so
        // no empty file is left, and cb never receives a stream.
        if (outputStream == null) {
            downloadDirFile.delete();
            cb.onError(CommonError.SCSE_UNKNOW);
            return;
        }
        // Set before onOutputStream so that cb.finish can close the file from inside the callback.
        cb.activity = activity;
        cb.downloadDirFile = downloadDirFile;
        cb.onOutputStream(outputStream);
    }

    /**
     * Copies the file's bytes into out; out is flushed but left open for its owner to close.
     */
    public static void copyFile(String srcFilePath, OutputStream out) {
        try (InputStream inputStream = new FileInputStream(srcFilePath)) {
            // read returns -1 at end of stream. The buffer is never empty, so the > 0 test stops
            // only there.
            byte[] buffer = new byte[10240];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            // Logged, not thrown: out keeps whatever was written before the failure, and callers
            // get no sign of it.
            BaseLog.e(TAG, "copyFile " + srcFilePath + " failed: " + e);
        }
    }

    public static void showSaveDownloadDirTip(Activity activity) {
        // Download directory plus the default sub-directory name, turned into a display name by
        // DirUtils.
        String dir = DirUtils.getDirNameWithSdcard(getDownloadDir() + AndFileMgr.getInstance().getDefaultPublicDownloadSubDirname());
        showTip(activity, dir);
    }

    public static void showSaveAlbumTip(Context context, String filename) {
        // filename is appended right after the DCIM separator.
        showTip(context, DirUtils.getDirNameWithSdcard(getDCIMDir() + filename));
    }

    // Callers save on worker threads too, so the toast is posted to the UI thread.
    static void showTip(Context context, String path) {
        // The text is built on the calling thread; only the toast itself waits for the UI thread.
        String tip = LanMgr.getString(R.string.hassaveto) + ":" + path;
        ModelHander.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, tip);
            }
        });
    }

    public static String getDCIMDir() {
        // Always ends with a separator so a name can be appended directly, e.g. ".../DCIM/" +
        // "a.jpg".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
    }

    public static String getDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
    }

    /**
     * Replaces the file with text (UTF-8), creating its directory when needed.
     */
    public static void saveTextToFile(String text, String filePath) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        // The mkdirs result is not checked; a failure shows up as the IOException from the stream
        // below.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // FileOutputStream truncates an existing file, so the old content is fully replaced.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            BaseLog.e(TAG, "saveTextToFile " + filePath + " failed: " + e);
        }
    }

    /**
     * The file's text (UTF-8); "" when it is missing or unreadable.
     */
    public static String getTextFileContent(String filePath) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // copyFile logs and swallows errors. A missing file gives an empty array and so "", and a
        // failure midway gives the bytes read so far.
        copyFile(filePath, bytes);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
