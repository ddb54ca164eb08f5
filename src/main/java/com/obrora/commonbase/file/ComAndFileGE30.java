/*
 * Content-resolver backend for ComAndFile that reads its owner's uri and context. The name is
 * resolved once and stored in the owner, the size is cached here, and the last stream opened is
 * kept so that closeFile can close it.
 */
package com.obrora.commonbase.file;

import android.text.TextUtils;

import com.obrora.modbase.utils.PathUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ComAndFileGE30 implements IComAndFile {
    public ComAndFile comAndFile;
    long filesize = -1;
    protected InputStream inputStream;

    public ComAndFileGE30(ComAndFile comFile) {
        this.comAndFile = comFile;
    }

    @Override
    public String getFilename() {
        if (TextUtils.isEmpty(comAndFile.filename)) {
            comAndFile.filename = PathUtils.getFileName(comAndFile.context, comAndFile.uri, false);
            if (TextUtils.isEmpty(comAndFile.filename)) {
                // Falls back to the current time in milliseconds when no display name is found, so
                // the name is never left empty.
                comAndFile.filename = "" + System.currentTimeMillis();
            }
        }
        return comAndFile.filename;
    }

    @Override
    public long getFilesize() {
        // A value of -1 means the size has not been queried yet.
        if (filesize == -1) {
            filesize = MediaFileUtils.getFileSize(comAndFile.uri);
        }
        return filesize;
    }

    @Override
    public InputStream getInputStream() {
        try {
            inputStream = this.comAndFile.context.getContentResolver().openInputStream(this.comAndFile.uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            inputStream = null;
        }
        return inputStream;
    }

    @Override
    public void closeFile() {
        if (null != inputStream) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isExist() {
        // Existence means the resolver could open the uri. getInputStream also stored the stream
        // in the field, which closeFile then closes.
        InputStream inputStream = getInputStream();
        closeFile();

        return (null != inputStream);
    }

}
