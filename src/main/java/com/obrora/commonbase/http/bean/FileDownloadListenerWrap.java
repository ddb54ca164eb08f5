/*
 * Tracks one download's state and percent and forwards each event to a FileDownloadListener that
 * it holds only weakly. Each event method first updates downloadState, and downloadPercent where
 * it applies, on the calling thread. Then, if the listener is still reachable, it posts the
 * matching call through ModelHander.runOnUiThread. A missing or collected listener stops the
 * callbacks but not the field updates, so the fields can still be polled.
 */
package com.obrora.commonbase.http.bean;

import com.obrora.commonbase.http.listener.FileDownloadListener;
import com.obrora.modbase.CommonError;
import com.obrora.modbase.ModelHander;

import java.lang.ref.WeakReference;

public class FileDownloadListenerWrap {
    /**
     * Starts at EFDS_PREPARESTART, not EFDS_NONE, before any event has arrived.
     */
    public EFileDownloadState downloadState = EFileDownloadState.EFDS_PREPARESTART;
    public float downloadPercent = 0.0f;
    /**
     * Weak, so the wrapper never keeps a listener alive; a listener that nothing else references
     * can be collected, and it then stops receiving events.
     */
    WeakReference<FileDownloadListener> fileDownloadListenerWeakReference;

    /**
     * Leaves the reference null until setListener is called; events before that only update the
     * fields.
     */
    public FileDownloadListenerWrap() {
    }

    public FileDownloadListenerWrap(FileDownloadListener fileDownloadListenerDefault) {
        this.fileDownloadListenerWeakReference = new WeakReference<FileDownloadListener>(fileDownloadListenerDefault);
    }

    public void setListener(FileDownloadListener fileDownloadListenerDefault) {
        this.fileDownloadListenerWeakReference = new WeakReference<FileDownloadListener>(fileDownloadListenerDefault);
    }

    public void onStart() {
        downloadState = EFileDownloadState.EFDS_STARTED;
        if(fileDownloadListenerWeakReference != null){
            FileDownloadListener tmp = fileDownloadListenerWeakReference.get();
            if(tmp != null){
                // The captured local holds the listener strongly until the posted call runs, so
                // the listener cannot be collected in between.
                ModelHander.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tmp.onStart();
                    }
                });
            }
        }
    }

    public void onProgress(float progress) {
        downloadState = EFileDownloadState.EFDS_DOWNLOADING;
        downloadPercent = progress;
        if(fileDownloadListenerWeakReference != null){
            FileDownloadListener tmp = fileDownloadListenerWeakReference.get();
            if(tmp != null){
                ModelHander.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tmp.onProgress(progress);
                    }
                });
            }
        }
    }

    public void onDownloadFinished(FileDownloadFinishInfo downloadFinishInfo) {
        downloadState = EFileDownloadState.EFDS_FINISHED;
        // Forced to 100.0f whatever the last progress value was.
        downloadPercent = 100.0f;
        if(fileDownloadListenerWeakReference != null){
            FileDownloadListener tmp = fileDownloadListenerWeakReference.get();
            if(tmp != null){
                ModelHander.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tmp.onDownloadFinished(downloadFinishInfo);
                    }
                });
            }
        }
    }

    public void onFailed(CommonError error) {
        // On failure downloadPercent keeps the last progress value it had.
        downloadState = EFileDownloadState.EFDS_ERROR;
        if(fileDownloadListenerWeakReference != null){
            FileDownloadListener tmp = fileDownloadListenerWeakReference.get();
            if(tmp != null){
                ModelHander.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tmp.onFailed(error);
                    }
                });
            }
        }
    }
}
