/*
 * Lazily created process-wide instance reached through getInstance; it holds no state or behavior
 * of its own.
 */
package com.obrora.commonbase.file;

public class DownloadDirMgr {
    public static DownloadDirMgr getInstance() {
        return SingleHolder.instance;
    }


    static class SingleHolder{
        public static DownloadDirMgr instance = new DownloadDirMgr();
    }
}
