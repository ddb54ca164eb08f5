/*
 * Plain snapshot of a download's state and percent; the state setter returns this so calls can
 * chain, but the percent setter does not.
 */
package com.obrora.commonbase.http.bean;

public class FileDownloadInfo {
    public EFileDownloadState eFileDownloadState;
    public float downloadPercent;
    public FileDownloadInfo seteFileDownloadState(EFileDownloadState eFileDownloadState) {
        this.eFileDownloadState = eFileDownloadState;
        return this;
    }

    public void setDownloadPercent(float downloadPercent) {
        this.downloadPercent = downloadPercent;
    }
}
