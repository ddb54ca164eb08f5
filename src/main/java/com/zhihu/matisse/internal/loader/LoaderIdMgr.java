/*
 * Hands out loader ids from a process-wide singleton. The synchronized pre-increment makes the
 * first id 2 and gives each caller a different id.
 */
package com.zhihu.matisse.internal.loader;

public class LoaderIdMgr {
    static class SingleHolder {
        public static LoaderIdMgr instance = new LoaderIdMgr();
    }

    public static LoaderIdMgr getInstance() {
        return SingleHolder.instance;
    }

    int loaderId = 1;
    public synchronized int getLoaderId() {
        return ++loaderId;
    }
}
