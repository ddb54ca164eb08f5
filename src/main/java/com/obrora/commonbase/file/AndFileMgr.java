/*
 * Process-wide keeper of download locations. It holds the public sub-directory name and the cached
 * app-private download directory, picks the DownloadDirFile subclass for each download kind, and
 * finds a free file name by adding a counter. DownloadDirFile and DownloadDirPriFile call back
 * into the same instance for the default sub-directory, the private path and renaming.
 */
package com.obrora.commonbase.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.obrora.modbase.BaseApplication;

import java.io.File;
import java.io.IOException;

public class AndFileMgr {
    public static AndFileMgr getInstance() {
        return SingleHolder.instance;
    }


    /**
     * Holder class whose static field is built once, when getInstance first loads it.
     */
    static class SingleHolder{
        public static AndFileMgr instance = new AndFileMgr();
    }

    String publicDownloadSubDirname = "oetoolset";
    public String getDefaultPublicDownloadSubDirname() { return  publicDownloadSubDirname;}
    public enum EDownloadFileType {
        EPublickDownload,
        EPublickDownload_Subdir,
        EPriDownload
    };

    public void setDownloadPublicSubdirName(String subdirName) {
        // Null or empty names are ignored and the previous value is kept.
        if (TextUtils.isEmpty(subdirName)) {
            return;
        }
        publicDownloadSubDirname = subdirName;
    }

    public void init() {
    }

    public String getPublicDownloadSubDirPathname() {
        return "sdcard" + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + publicDownloadSubDirname;
    }

    String priDownloadPathName;
    public String getPriDownloadPathname() {
        // Resolved once and then cached. If getCanonicalPath throws, the field stays null and the
        // next call tries again.
        if (null == priDownloadPathName) {
            File file = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                priDownloadPathName = file.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  priDownloadPathName;
    }

    public DownloadDirFile createDownloadFile(Context context, String filename, boolean isCheckWhenExist, EDownloadFileType eFileType) {
        DownloadDirFile downloadDirFile = null;
        // A null eFileType matches no branch and leaves the result null.
        if (eFileType == EDownloadFileType.EPriDownload) {
            downloadDirFile = new DownloadDirPriFile(context, "", filename);
        } else if(EDownloadFileType.EPublickDownload_Subdir == eFileType) {
            downloadDirFile = DownloadDirFile.createFile(context, filename);
        } else if (EDownloadFileType.EPublickDownload == eFileType) {
            downloadDirFile = DownloadDirFile.createFile(context, "", filename);
        }
        // Renaming only changes filename, so it must come before openFile, which builds the path
        // from it.
        if (isCheckWhenExist) {
            downloadDirFile.checkAndRenameWhenExist();
        }

        return downloadDirFile;
    }

    public String getNotExistFilename(String filepath, String filename) {
        int extpos = filename.lastIndexOf('.');
        String filenamebase = filename;
        String extname = "";
        if (extpos > 0) {
            filenamebase = filename.substring(0, extpos);
            extname = filename.substring(extpos, filename.length());
            // Keeping only the base in filename means counters are added to the bare base and
            // never stack, e.g. report(2).pdf rather than report(1)(2).pdf.
            filename = filenamebase;
        }

        int filenameExistNum = 0;

        // Example: if report.pdf is taken, report(1).pdf, report(2).pdf and so on are tried. After
        // 1000 tries the last name is returned even if it exists. A leading-dot name such as .cfg
        // has extpos 0 and so is not split.
        while ((new File(filepath + File.separator + filenamebase + extname)).exists()) {
            filenameExistNum++;
            filenamebase = filename + "(" + filenameExistNum + ")";
            if (filenameExistNum >= 1000) {
                break;
            }
        }

        return filenamebase + extname;

    }

}
