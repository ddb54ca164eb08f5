/*
 * Copies an input stream into an AndFile in 8 KB chunks, either on the caller's thread or on a
 * shared cached pool. It reports start, percent progress at most once per second, and then finish
 * or failure through a FileDownloadListenerWrap. cancelDownload sets a volatile flag that the copy
 * loop checks after each read; an aborted copy deletes the partial file and sends no finish event.
 * The input stream is closed in a finally block and the file is closed after that.
 */
package com.obrora.commonbase.http;

import com.obrora.commonbase.file.AndFile;
import com.obrora.commonbase.http.bean.FileDownloadFinishInfo;
import com.obrora.commonbase.http.bean.FileDownloadListenerWrap;
import com.obrora.commonbase.http.listener.FileDownloadListener;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.CommonError;
import com.obrora.modbase.utils.ThreadPollUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloader {
    final static String TAG = FileDownloader.class.getSimpleName();

    private static int sBufferSize = 8 * 1024;

    AndFile andFile;
    InputStream downloadStream;
    FileDownloadListenerWrap listener;
    long totalLength;

    /**
     * Volatile so a cancel from another thread is seen by the copy loop.
     */
    volatile boolean bAbort = false;

    public FileDownloader(AndFile andFile, InputStream downloadStream, long totalLength,FileDownloadListener listener) {
        this.andFile = andFile;
        this.downloadStream = downloadStream;
        this.listener = new FileDownloadListenerWrap(listener);
        this.totalLength = totalLength;
    }

    /**
     * Sets no listener; startDownalodSync supplies one.
     */
    public FileDownloader(AndFile andFile, InputStream downloadStream,  long totalLength) {
        this.andFile = andFile;
        this.downloadStream = downloadStream;
        this.totalLength = totalLength;

    }

    /**
     * Runs the whole copy on the calling thread and blocks until the stream ends, fails or is
     * aborted.
     */
    public void startDownalodSync(FileDownloadListenerWrap listener) {
        this.listener = listener;
        this.listener.onStart();
        writeToDownloadDir();
    }

    public void startDownload() {
        // onStart fires on the calling thread before the copy is queued.
        listener.onStart();
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                writeToDownloadDir();
            }
        });
    }

    void writeToDownloadDir() {

        andFile.openFile();

        OutputStream fos=  andFile.getOutputStream();

        try {

            byte[] fileReader = new byte[sBufferSize];

            // Starting at 0 makes the first chunk report progress at once, since the time elapsed
            // since 0 is far above one second.
            long currentTime = 0;
            long totalRead = 0;
            while ( true ) {
                int readNum = downloadStream.read(fileReader,0,sBufferSize);
                // Cancellation is seen only after a read returns, so a blocked read delays the
                // stop, and the chunk just read is not written.
                if (readNum == -1 || bAbort) {
                    break;
                }

                fos.write(fileReader, 0, readNum);
                totalRead += readNum;

                // 每秒最多回报一次进度
                if (System.currentTimeMillis() - currentTime >= 1 * 1000) {
                    currentTime = System.currentTimeMillis();
                    // Percent of totalLength as a float; e.g. 4,194,304 bytes read of 16,777,216
                    // gives 25.0.
                    listener.onProgress(totalRead * 100.0f / totalLength);
                }
            }

            BaseLog.de(TAG,"download finished  abort = " +bAbort);
            if (!bAbort) {
                listener.onDownloadFinished(new FileDownloadFinishInfo(andFile.getFilPath(), null));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure sends no finish event; the partial file is deleted only if an abort was
            // also flagged.
            listener.onFailed(new CommonError(e.getMessage()));

        } finally {
            try {
                downloadStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // On abort the partial file is deleted first, since close publishes a DownloadDirFile29's
        // file and lets go of its uri; close runs after both success and failure.
        if (bAbort) {
            BaseLog.de(TAG,"cancel download");
            andFile.delete();
        }
        andFile.close();
    }

    public void cancelDownload() {
        bAbort = true;

    }
}
