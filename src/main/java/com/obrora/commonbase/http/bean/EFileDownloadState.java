/*
 * Download lifecycle states; FileDownloadListenerWrap sets every one except EFDS_NONE as its
 * events arrive.
 */
package com.obrora.commonbase.http.bean;

public enum  EFileDownloadState {
    EFDS_NONE,
    EFDS_PREPARESTART,
    EFDS_STARTED,
    EFDS_DOWNLOADING,
    EFDS_FINISHED,
    EFDS_ERROR

}
