/*
 * Loads the label and icon of share-target activities off the calling thread and caches them under
 * package name plus activity name. getAppInfo answers a cache hit at once on the caller's thread.
 * On a miss it queues a load on the executor, stores the resulting AppInfoBean, then passes it to
 * the callback through ModelHander.runOnUiThread. The callback is held weakly during the load: if
 * it is collected, nothing is delivered, but the result is still cached. One lazily created
 * instance, reached through getInstance, owns the cache, the executor and the PackageManager.
 */
package com.obrora.commonbase.share;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.ModelHander;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppInfoLoadMgr {
    final static String TAG = "AppInfoLoadMgr";
    static class SingleHolder{
        static public AppInfoLoadMgr instance = new AppInfoLoadMgr();
    }

    static public AppInfoLoadMgr getInstance(){
        return SingleHolder.instance;
    }

    /**
     * Read once when the singleton is first built, so the first getInstance call must come after
     * BaseApplication has an instance.
     */
    PackageManager packageManager = BaseApplication.getInstance().getPackageManager();

    public static class AppInfoBean{
        public String activityName; //活动名称
        public String pkgName; //包名
        public String appName; //应用名称
        public Drawable iconDrawable; // 图标drawable

        public AppInfoBean(String pkgNameTmp, String activityName, String appName, Drawable iconDrawableTmp) {
            this.activityName = activityName;
            this.pkgName = pkgNameTmp;
            this.appName = appName;
            this.iconDrawable = iconDrawableTmp;
        }

        /**
         * Uses the same package-then-activity concatenation as getReolveKey, so cache writes and
         * cache lookups agree.
         */
        public String getKey(){
            return pkgName + activityName;
        }
    }
    /**
     * With a core size of zero and an unbounded queue, the executor queues tasks rather than
     * growing toward six threads, so loads run one after another on a single worker that exits
     * after 1000 ms idle.
     */
    ThreadPoolExecutor sCacheThreadPool =
            new ThreadPoolExecutor(0, 6,
                    1000L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());

    /**
     * Nothing here removes entries, so a bean stays cached once it is loaded.
     */
    ConcurrentHashMap<String, AppInfoBean> appinfoCache = new ConcurrentHashMap<>();
    public String getReolveKey(ResolveInfo resolveInfo){
        return resolveInfo.activityInfo.packageName + resolveInfo.activityInfo.name;
    }

    public String getAppName(ResolveInfo resolveInfo){
        return String.valueOf(resolveInfo.loadLabel(packageManager));
    }

    public interface IAppinfoCallback{
        void onAppInfo(AppInfoBean appInfoBean);
    }

    public void getAppInfo(ResolveInfo resolveInfo, IAppinfoCallback callback){
        String pkgName = resolveInfo.activityInfo.packageName;
        String activityName = resolveInfo.activityInfo.name;
        String reolveKey = getReolveKey(resolveInfo);

        // A hit calls back synchronously inside this call, while a miss calls back later, after
        // the load finishes.
        if(appinfoCache.containsKey(reolveKey)){
            callback.onAppInfo(appinfoCache.get(reolveKey));
        }else{
            // Held weakly so that a queued load does not keep the caller alive.
            WeakReference<IAppinfoCallback> weakReference = new WeakReference<IAppinfoCallback>(callback);
            sCacheThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = resolveInfo.loadIcon(packageManager);
                    String appName = String.valueOf(resolveInfo.loadLabel(packageManager));

                    AppInfoBean appInfoBean = new AppInfoBean(pkgName, activityName, appName, drawable);
                    // The bean is cached before the callback check, so the load counts even when
                    // the callback is gone. Two misses on one key before this point both load, and
                    // the later put wins.
                    appinfoCache.put(appInfoBean.getKey(), appInfoBean);

                    IAppinfoCallback  callback = weakReference.get();
                    if(callback != null){
                        ModelHander.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onAppInfo(appInfoBean);
                            }
                        });
                    }
                }
            });
        }
    }

}
