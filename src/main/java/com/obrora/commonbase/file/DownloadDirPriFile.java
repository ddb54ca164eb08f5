/*
 * Download file placed in the app-specific external Download directory that AndFileMgr resolves
 * and caches. It keeps the parent's write and close steps but sends path building and renaming to
 * that directory.
 */
package com.obrora.commonbase.file;

import android.content.Context;
import android.text.TextUtils;

import com.obrora.commonbase.FileViewHelper;

import java.io.File;

public class DownloadDirPriFile extends DownloadDirFile {

    public DownloadDirPriFile(Context context, String subDir, String filename) {
        super(context, subDir, filename);
        this.context = context;
        this.filename = filename;

    }

    public DownloadDirPriFile(Context context, String filename) {
        super(context, filename);
        this.context = context;
        this.filename = filename;
    }

    public int openFile() {
        // The file sits directly in the private directory, e.g. <private dir>/report.pdf.
        filepath = AndFileMgr.getInstance().getPriDownloadPathname() + File.separator + filename;
        return 0;
    }

    @Override
    public void checkAndRenameWhenExist() {
        // Checks the same directory that openFile will use, so call this first.
        filename = AndFileMgr.getInstance().getNotExistFilename(AndFileMgr.getInstance().getPriDownloadPathname(), filename);
    }

    @Override
    public void openViewFile(Context context) {

        if (!TextUtils.isEmpty(filepath)) {
            FileViewHelper.startViewActivity(context, filepath);
        }

    }
}
