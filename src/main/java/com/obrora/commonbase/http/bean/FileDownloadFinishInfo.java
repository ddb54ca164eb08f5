package com.obrora.commonbase.http.bean;

import android.net.Uri;

/**
 * Result handed to the listener when a download completes: the file name and its content Uri.
 */
public class FileDownloadFinishInfo {
    public String filename;
    public Uri data;

    public FileDownloadFinishInfo(String filename, Uri datatmp){
        this.filename = filename;
        this.data = datatmp;
    }

}
