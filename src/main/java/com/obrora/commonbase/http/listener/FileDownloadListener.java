/*
 * Callbacks for a download's start, progress, completion with a FileDownloadFinishInfo, and
 * failure with a CommonError.
 */
package com.obrora.commonbase.http.listener;

import com.obrora.commonbase.http.bean.FileDownloadFinishInfo;
import com.obrora.modbase.CommonError;

public interface FileDownloadListener {
    void onStart();
    void onProgress(float progress);
    void onDownloadFinished(FileDownloadFinishInfo downloadFinishInfo);
    void onFailed(CommonError error);
}
