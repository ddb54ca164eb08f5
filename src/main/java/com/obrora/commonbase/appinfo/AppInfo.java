/*
 * Holds one installed app's data, filled through setters, with the icon loaded on demand from the
 * stored ApplicationInfo.
 */
package com.obrora.commonbase.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed app, filled by AppListUtil; the icon is loaded later by AppIconLoadMgr.
 */
public class AppInfo {
    public String versionName;
    public long versionCode;
    public String sourceDir;

    private String packageName;
    private String appName;
    private ApplicationInfo applicationInfo;
    /**
     * Size kept as ready-made text, not as a number.
     */
    private String apkSize;
    private boolean userApp;
    private boolean sd;
    private Drawable icon;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    public void setSD(boolean sd) {
        this.sd = sd;
    }

    /**
     * setApplicationInfo must have run first; otherwise applicationInfo is null and this throws
     * NullPointerException.
     */
    public void loadIcon(PackageManager pm) {
        icon = applicationInfo.loadIcon(pm);
    }

    /**
     * False until loadIcon has run, so callers can tell which entries still need their icon.
     */
    public boolean hasIcon() {
        return icon != null;
    }
}
