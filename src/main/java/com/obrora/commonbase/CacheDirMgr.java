/*
 * Singleton that builds file paths in the app cache directory and empties that directory, either
 * on the calling thread or on a background pool. Each path is the value of
 * BaseGlobalSetting.getAppCachePath() joined directly to a file name. JPG and PNG names come fresh
 * from NamedMgr on each call, while the PDF path reuses one fixed name.
 */
package com.obrora.commonbase;

import com.obrora.modbase.BaseGlobalSetting;
import com.obrora.modbase.BaseLog;
import com.obrora.modbase.ICommonListener;
import com.obrora.modbase.ModelHander;
import com.obrora.modbase.utils.FileUtil;
import com.obrora.modbase.utils.ThreadPollUtils;

public class CacheDirMgr {
    static final String TAG = CacheDirMgr.class.getSimpleName() ;
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then,
     * guarded by class initialisation.
     */
    static class SingleHolder{
        public static CacheDirMgr instance = new CacheDirMgr() ;
    }
    public static CacheDirMgr getInstance(){
        return SingleHolder.instance ;
    }
    String TmpJpg = "tmp.jpg";
    String TmpPng = "tmp.png";
    String TmpPdf = "tmp.pdf";

    public String getCacheTmpJpgFilename(){
        return BaseGlobalSetting.getAppCachePath()+NamedMgr.getInstance().newJpgFileName();
    }
    public String getCacheTmpPngFilename(){
        return BaseGlobalSetting.getAppCachePath()+NamedMgr.getInstance().newPngFileName();
    }

    /**
     * Every call returns the same path, unlike the JPG and PNG getters.
     */
    public String getCacheTmpPdfFilename() {
        return BaseGlobalSetting.getAppCachePath()+TmpPdf;
    }
    public void clearCacheDir() {
        // Any exception is logged and dropped, so callers cannot tell whether clearing succeeded.
        try{
            FileUtil.clearDir(BaseGlobalSetting.getAppCachePath());
        }catch (Exception e){
            BaseLog.e(TAG,"clearCacheDir error ");
        }
    }

    /**
     * Clears on the cache thread pool, then hands onFinished to ModelHander.runOnUiThread; the
     * listener is called even when clearing failed, because clearCacheDir swallows errors.
     */
    public void clearCacheDirAsyn(final ICommonListener listener) {
        ThreadPollUtils.executOnCacheThreadPool(new Runnable() {
            @Override
            public void run() {
                clearCacheDir();
                ModelHander.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished();
                    }
                });
            }
        });
    }
}
