package com.obrora.commonbase.http.bean;

import android.net.Uri;

/**
 * Result handed to the listener when a download completes: the file's path and its content Uri.
 */
public class FileDownloadFinishInfo {
    public String filepath;
    public Uri data;

    public FileDownloadFinishInfo(String filepath, Uri datatmp){
        this.filepath = filepath;
        this.data = datatmp;
    }

}
