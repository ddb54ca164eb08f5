/*
 * Records the package name in every process. When the current process name is non-null and differs
 * from it, onCreate only sets that name as the WebView data directory suffix on Android 9 and up,
 * then returns. Otherwise it sets up SPHelperUtils under spKey, or the package name plus "_sp"
 * when spKey is null, publishes itself as the instance and calls the onCreateUnique hook.
 */
package com.obrora.modbase;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.obrora.activitymgr.StartApplication;
import com.obrora.modbase.utils.ProcessUtils;
import com.obrora.modbase.utils.SPHelperUtils;

public class BaseApplication extends StartApplication {
    public static String PKG_NAME; //全局APP包名
    /**
     * This is read in onCreate, so a subclass must assign it before then, for example in a field
     * initializer.
     */
    protected String spKey;
    public static BaseApplication getInstance()
    {
        return (BaseApplication)instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PKG_NAME = getPackageName();
        String pn = ProcessUtils.getProcessName(this, android.os.Process.myPid());
        // 非主进程只设置WebView数据目录后缀
        if (pn != null && !pn.equals(PKG_NAME)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(pn);
            }
            return;
        }
        if (spKey != null) {
            SPHelperUtils.initSpHelper(this, spKey);
        } else {
            SPHelperUtils.initSpHelper(this, PKG_NAME + "_sp");
        }
        instance = this;

        onCreateUnique();
    }
    protected void onCreateUnique() {
    }

    public void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }
    public void showShortToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onForground(Activity activity) {
    }
    @Override
    public void onBackground(Activity activity) {
    }

}
