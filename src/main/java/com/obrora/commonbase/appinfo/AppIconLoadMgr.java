/*
 * Loads app icons through one shared instance, either on a pooled background thread with a
 * callback on the UI thread, or at once on the caller's thread. Both paths hand the shared
 * PackageManager to AppInfo.loadIcon; only the synchronous path skips items that already have an
 * icon.
 */
package com.obrora.commonbase.appinfo;

import android.content.pm.PackageManager;

import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.ICommonTaskResultListener;
import com.obrora.modbase.ModelHander;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 异步方式加载 应用的 图标icon
public class AppIconLoadMgr {
    static final String TAG = "AppIconLoadMgr";

    public PackageManager packageManager = BaseApplication.getInstance().getPackageManager();

    /**
     * With a core size of zero and an unbounded queue, tasks wait in the queue and run on a single
     * worker that is created on demand and ends after one idle second.
     */
    ThreadPoolExecutor sCacheThreadPool =
            new ThreadPoolExecutor(0, 6,
                    1000L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>());

    static class SingleHolder { //这就是单例模式为什么既安全又高效的原因
        public static AppIconLoadMgr instance = new AppIconLoadMgr();
    }

    public static AppIconLoadMgr getInstance() {
        return SingleHolder.instance;
    }



    public void getAppInfo(AppInfo info, ICommonTaskResultListener l) {
        final AppInfo appInfo = info;
        // The queued task holds the listener weakly, so a pending load does not keep it alive; if
        // it is collected first, no callback is sent.
        final WeakReference<ICommonTaskResultListener> weakReference = new WeakReference<>(l);
        sCacheThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread and loads even when the item already has an icon.
                appInfo.loadIcon(packageManager);
                ICommonTaskResultListener listener = weakReference.get();
                if(listener != null) {
                    // The callback is posted to the UI thread, so listeners may touch views.
                    ModelHander.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTaskOver();
                        }
                    });
                }
            }
        });
    }

    public void getAppInfo(AppInfo info) {
        // An icon that is already loaded is kept and no lookup is made.
        if(info.hasIcon())return;
        info.loadIcon(packageManager);
    }
}
