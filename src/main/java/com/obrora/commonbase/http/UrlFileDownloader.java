/*
 * Downloads a URL into an AndFile on the calling thread. startDownload builds a fresh OkHttp
 * client with 20-second timeouts and executes a blocking GET. On a 2xx response it passes the body
 * stream and its length to FileDownloader, which reports through the listener wrapper. An error
 * status or any exception ends in the wrapper's onFailed, with exceptions first turned into text
 * by ThrowableHandle. The wrapper's state and percent back getDownloadInfo and isDownloading.
 * cancelDownload reads the volatile call and fileDownloader fields that startDownload assigns, so
 * it can stop a download running on another thread.
 */
package com.obrora.commonbase.http;

import com.obrora.commonbase.file.AndFile;
import com.obrora.commonbase.http.bean.EFileDownloadState;
import com.obrora.commonbase.http.bean.FileDownloadInfo;
import com.obrora.commonbase.http.bean.FileDownloadListenerWrap;
import com.obrora.commonbase.http.listener.FileDownloadListener;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.CommonError;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UrlFileDownloader {
    final static String TAG = "UrlFileDownloader";
    String downloadUrl;
    volatile Call call;
    AndFile andFile;
    /**
     * Created once and kept for the downloader's lifetime, so progress state survives a change of
     * listener.
     */
    FileDownloadListenerWrap mDownloadListener =
            new FileDownloadListenerWrap();

    public UrlFileDownloader(String downloadUrl, AndFile andFile) {
        BaseLog.de(TAG, "downloadurl = " + downloadUrl);
        this.downloadUrl = downloadUrl;
        this.andFile = andFile;
    }

    /**
     * Both branches hand fil to the wrapper. Passing null just detaches the current listener.
     */
    public void setDownloadListener(FileDownloadListener fil) {
        if (fil == null) {
            mDownloadListener.setListener(null);
        } else {
            mDownloadListener.setListener(fil);
        }
    }

    /**
     * Builds a new snapshot from the wrapper's current state and percent on every call.
     */
    public FileDownloadInfo getDownloadInfo() {
        FileDownloadInfo info = new FileDownloadInfo().seteFileDownloadState(mDownloadListener.downloadState);
        info.setDownloadPercent(mDownloadListener.downloadPercent);
        return info;
    }

    public boolean isDownloading() {
        return getDownloadInfo().eFileDownloadState == EFileDownloadState.EFDS_DOWNLOADING;
    }

    public void startDownload() {
        // A new client is built on each start, so no connection pool is shared with other
        // requests.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        // When the chain exposes a connection, asks for a 1 MiB socket receive buffer, then logs
        // both buffer sizes.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                BaseLog.de(TAG, "addInterceptor");
                if (chain.connection() != null) {
                    Socket socket = chain.connection().socket();
                    if (socket != null) {
                        socket.setReceiveBufferSize(1024 * 1024);
                        BaseLog.de(TAG, "send buffer size" + socket.getSendBufferSize() + " recv buffer size = " +
                                socket.getReceiveBufferSize());
                    }
                }
                return chain.proceed(chain.request());
            }
        });
        // Runs per network request and only logs the socket buffer sizes.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                BaseLog.de(TAG, "addInterceptor");
                if (chain.connection() != null) {
                    Socket socket = chain.connection().socket();
                    if (socket != null) {
                        BaseLog.de(TAG, "send buffer size" + socket.getSendBufferSize() + " recv buffer size = " +
                                socket.getReceiveBufferSize());
                    }
                }
                return chain.proceed(chain.request());
            }
        });
        OkHttpClient client = builder.build();
        Request r = new Request.Builder().get().url(downloadUrl).build();
        // Stored before execute blocks, so cancelDownload can abort the request while it is in
        // flight.
        call = client.newCall(r);
        try {
            Response response = call.execute();
            // An error status (404, 500) is a failure; its body is not the file.
            if (response != null && response.isSuccessful()) {
                // contentLength is -1 when the server sends no length, and FileDownloader receives
                // that value as-is.
                InputStream input = response.body().byteStream();
                BaseLog.de(TAG, "start download " + andFile.getFilename());
                // Assigned before the synchronous copy starts, so cancelDownload can stop the copy
                // midway.
                fileDownloader = new FileDownloader(andFile, input, response.body().contentLength());
                fileDownloader.startDownalodSync(mDownloadListener);
                BaseLog.de("file downloader finish");
            } else {
                mDownloadListener.onFailed(CommonError.SCSE_UNKNOW);
            }
        } catch (Exception e) {
            // A request cancelled during execute surfaces here as an IOException and is reported
            // as a failure like any other.
            mDownloadListener.onFailed(new CommonError(ThrowableHandle.handleException(e)));
        }
    }


    volatile FileDownloader fileDownloader = null;
    /**
     * Either field is still null if startDownload has not reached it, so each one is checked
     * separately.
     */
    public void cancelDownload() {
        if (fileDownloader != null) {
            fileDownloader.cancelDownload();
        }
        if (call != null) {
            call.cancel();
        }
    }
}
