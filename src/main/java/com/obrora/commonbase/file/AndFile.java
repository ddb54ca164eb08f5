/*
 * Base file handle whose path, name, uri and context are public fields. Its stream getters
 * remember the last stream they opened so that close() can release it. Size, delete and the stream
 * getters all work on filepath through java.io.File. openFile, isExist, checkAndRenameWhenExist
 * and openViewFile are defaults that subclasses override.
 */
package com.obrora.commonbase.file;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AndFile {
    public Uri uri;
    public Context context;
    public String filepath;
    public String filename;

    protected OutputStream outputStream;
    protected InputStream inputStream;

    public String getFilename() {
        return filename;
    }

    public String getFilPath() {
        return filepath;
    }

    public long getFileSize() {
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists()) {
                return file.length();
            }
        }

        // Returns 0 for an empty path and also for an absent file, so zero does not tell an empty
        // file apart from a missing one.
        return 0;
    }

    public int openFile() { return 0; }

    public OutputStream getOutputStream() {
        outputStream = null;

        try {
            // FileOutputStream creates or truncates the file, and a failure leaves null. Each call
            // replaces the stored stream, so close() only reaches the latest one.
            outputStream = new FileOutputStream(new File(filepath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return outputStream;
    }

    public InputStream getInputStream() {
        inputStream = null;

        try {
            inputStream = new FileInputStream(new File(filepath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Flushes before closing so buffered writes reach the file. IOExceptions are printed, not
     * thrown.
     */
    public void close() {
        if (null != outputStream) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void delete() {
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void checkAndRenameWhenExist() {

    }

    public void openViewFile(Context context) {

    }

    public boolean isExist() {
        return false;
    }


}
