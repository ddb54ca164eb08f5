/*
 * Runs several URL downloads on a fixed-size thread pool and tracks each one by a caller-supplied
 * download id. addOneDownload builds a UrlFileDownloader, records it in the map under its id, then
 * queues its start on the pool. The map then serves lookups of state and target file, listener
 * changes, cancellation and the busy check. The pool's queue is unbounded, so tasks beyond the
 * thread count wait instead of being rejected.
 */
package com.obrora.commonbase.http;

import com.obrora.commonbase.file.AndFile;
import com.obrora.commonbase.http.bean.EFileDownloadState;
import com.obrora.commonbase.http.bean.FileDownloadInfo;
import com.obrora.commonbase.http.listener.FileDownloadListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileBatchDownloadHelper {
    /**
     * Keyed by download id; adding a config whose id is already present replaces the earlier
     * entry.
     */
    HashMap<String, UrlFileDownloader> urlFileDownloaderHashMap = new HashMap<>();
    int maxConcurrenceSize = 3;
    ThreadPoolExecutor sCacheThreadPool;

    public FileBatchDownloadHelper(int maxConcurrenceSize) {
        this.maxConcurrenceSize = maxConcurrenceSize;
        // Core and maximum size are equal, so the 1000 ms keep-alive never trims threads below
        // that count, since core timeout is not enabled.
        sCacheThreadPool = new ThreadPoolExecutor(maxConcurrenceSize, maxConcurrenceSize, 1000L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public FileBatchDownloadHelper() {
        this(3);
    }

    public static class UrlDownloadConfig {
        public String did; //download id
        public String url;
        AndFile andFile;

        FileDownloadListener listener;

        public UrlDownloadConfig(String did, String url, AndFile andFile ) {
            this.did = did;
            this.url = url;
            this.andFile = andFile;
            this.listener = null;

        }

        /**
         * Returns this so the listener can be chained onto the constructor call.
         */
        public UrlDownloadConfig setListener(FileDownloadListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public void addOneDownload(UrlDownloadConfig urlDownloadConfig) {

        UrlFileDownloader urlFileDownloader = new UrlFileDownloader(urlDownloadConfig.url, urlDownloadConfig.andFile);
        urlFileDownloader.setDownloadListener(urlDownloadConfig.listener);

        // The entry is stored before the task is queued, so info lookups and cancellation find it
        // at once.
        urlFileDownloaderHashMap.put(urlDownloadConfig.did, urlFileDownloader);
        // 提交任务到线程池
        sCacheThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                startDownload(urlFileDownloader);
            }
        });
    }

    public void addListDownload(List<UrlDownloadConfig> downloadConfigs) {
        for (UrlDownloadConfig urlDownloadConfig : downloadConfigs) {
            addOneDownload(urlDownloadConfig);
        }

    }

    void startDownload(UrlFileDownloader urlFileDownloader) {

        urlFileDownloader.startDownload();
    }

    public FileDownloadInfo getDownloadInfo(String did) {
        if (!urlFileDownloaderHashMap.containsKey(did)) {
            // Unknown ids get a fresh info in state EFDS_NONE instead of null.
            return new FileDownloadInfo().seteFileDownloadState(EFileDownloadState.EFDS_NONE);
        }
        return urlFileDownloaderHashMap.get(did).getDownloadInfo();
    }

    public AndFile getDownloadFile(String did) {
        if (urlFileDownloaderHashMap.containsKey(did)) {
            return urlFileDownloaderHashMap.get(did).andFile;
        }
        // Unknown ids return null.
        return null;
    }

    public void setDownloadListener(String did, FileDownloadListener listener) {
        if (urlFileDownloaderHashMap.containsKey(did)) {
            urlFileDownloaderHashMap.get(did).setDownloadListener(listener);
        }
    }

    /**
     * Cancels the downloaders and shuts the pool down; the map is kept.
     */
    public void destroy() {
        for (UrlFileDownloader urlFileDownloader : urlFileDownloaderHashMap.values()) {
            urlFileDownloader.cancelDownload();
        }
        // After shutdown, already queued tasks still run, but any later addOneDownload makes
        // execute throw RejectedExecutionException.
        sCacheThreadPool.shutdown();

    }

    //判断是否有正在下载的。
    public boolean hasSomeDownloading() {
        // Stops at the first downloader that reports isDownloading; an empty map gives false.
        for (UrlFileDownloader urlFileDownloader : urlFileDownloaderHashMap.values()) {
            if (urlFileDownloader.isDownloading())
            {
                return true;
            }
        }
        return false;
    }

}
