/*
 * Path backend for ComAndFile. Name, size and existence come from FileUtil on the owner's
 * filepath, and streams go through the owner's AndFile logic so that its close() releases them.
 */
package com.obrora.commonbase.file;

import android.text.TextUtils;

import com.obrora.modbase.utils.FileUtil;

import java.io.InputStream;

public class ComAndJavaFile implements IComAndFile{
    public ComAndFile comAndFile;
    long filesize = -1;

    public ComAndJavaFile (ComAndFile comAndFile) {
        this.comAndFile = comAndFile;
    }

    @Override
    public String getFilename() {
        if (TextUtils.isEmpty(comAndFile.filename)) {
            // The name is derived from the path once and cached in the owner.
            comAndFile.filename = FileUtil.getFileNameWithoutDir(comAndFile.filepath);
        }
        return comAndFile.filename;
    }

    @Override
    public long getFilesize() {
        if (filesize == -1) {
            filesize = FileUtil.getFileSize(comAndFile.filepath);
        }
        return filesize;
    }

    @Override
    public InputStream getInputStream() {
        return this.comAndFile.getInputStreamSuper();
    }

    @Override
    public void closeFile() {
        // Closes through the owner's close(), which does not call back here for this backend.
        this.comAndFile.close();
    }

    @Override
    public boolean isExist() {
        if (TextUtils.isEmpty(comAndFile.filepath)) {
            return false;
        }

        return FileUtil.isFileExist(comAndFile.filepath);
    }

}
