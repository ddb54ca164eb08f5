/*
 * File under the public Download directory, built in steps. A factory picks this class or
 * DownloadDirFile29 by API level, checkAndRenameWhenExist may swap filename for a free one,
 * openFile fixes filepath, getOutputStream writes, and close flushes and closes. These fields hide
 * the same-named AndFile fields, and every method this class overrides reads these copies.
 */
package com.obrora.commonbase.file;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obrora.commonbase.FileSaveHelper;
import com.obrora.commonbase.FileViewHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DownloadDirFile extends AndFile {

    /**
     * 创建下载目录下指定子目录中的文件，请保证该对象不长时间持有数据，使用完毕后立即close对象
     * @param subdirName
     * @param filename
     */
    static public DownloadDirFile createFile(Context context, String subdirName, String filename) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new DownloadDirFile29(context, subdirName, filename);
        } else {
            return new DownloadDirFile(context, subdirName, filename);
        }
    }

    /**
     * Uses AndFileMgr's current default sub-directory name.
     */
    static public DownloadDirFile createFile(Context context, String filename) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new DownloadDirFile29(context, filename);
        } else {
            return new DownloadDirFile(context, filename);
        }
    }



    //DownloadDirFile 是扩展下载目录下的子目录下的文件，所以filename是相对的
    public String filename;
    public String getFilename() {return  filename;
    }


    protected String filepath;
    @Override
    public String getFilPath() {
        return  filepath;
    }

    @Override
    public long getFileSize() {
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists()) {
                return file.length();
            }
        }

        return 0;
    }

    protected OutputStream outputStream;
    public String subDir;
    protected Uri uri;
    public Context context;

    public DownloadDirFile(Context context, String subDir, String filename) {
        this.context = context;
        this.subDir = subDir;
        this.filename = filename;

    }

    public DownloadDirFile(Context context, String filename) {
        this.context = context;
        this.filename = filename;
        this.subDir =AndFileMgr.getInstance().getDefaultPublicDownloadSubDirname();
    }

    public String getDownloadSubDirPath() {
        // The sub-directory is appended with no separator added, and an empty subDir gives the
        // download directory itself. The directory is created as a side effect, so renaming and
        // openFile both make sure it exists.
        String downloadSubDirPath =  FileSaveHelper.getDownloadDir() + subDir;
        File downloadSubDir = new File(downloadSubDirPath);
        if (!downloadSubDir.exists()) {
            downloadSubDir.mkdirs();
        }
        return downloadSubDirPath;
    }

    /**
     * 根据下载子目录和文件名生成文件路径，使用后务必close关闭文件
     * @return 0 succ
     */
    public int openFile() {
        // Only the path is computed here; the file itself is created by getOutputStream. This
        // method always returns 0.
        filepath = getDownloadSubDirPath() + File.separator + filename;
        return 0;
    }

    public OutputStream getOutputStream() {
        outputStream = null;

        try {
            // openFile must run first, because new File rejects a null path.
            outputStream = new FileOutputStream(new File(filepath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return outputStream;
    }

    public void close() {
        if (null != outputStream) {
            try {
                outputStream.flush();
                outputStream.close();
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

    @Override
    public void checkAndRenameWhenExist() {
        // Checks the real directory through File.exists, so a file created later under the new
        // name is not detected.
        filename = AndFileMgr.getInstance().getNotExistFilename(getDownloadSubDirPath(), filename);

    }

    @Override
    public void openViewFile(Context context) {

        // Does nothing until openFile has set filepath.
        if (!TextUtils.isEmpty(filepath)) {
            FileViewHelper.startViewActivity(context, filepath);
        }

    }
}
