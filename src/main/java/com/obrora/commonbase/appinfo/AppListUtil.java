/*
 * Builds an AppInfo snapshot for each installed package and keeps a map from package name to label
 * that is saved as a JSON text file under the app root directory. getAppInfos fills the map with
 * each label it has to load and then writes the whole map out; loadCache reads the file back only
 * while the map is empty. Calling loadCache before getAppInfos lets known packages skip label
 * loading. The map is a plain static HashMap shared by all callers.
 */
package com.obrora.commonbase.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrora.commonbase.FileSaveHelper;
import com.obrora.modbase.BaseGlobalSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListUtil {
    public static final String TAG = "AppListUtil";

    /**
     * Labels stay cached with no check for later changes, so a renamed app keeps its old label
     * until the entry is dropped.
     */
    public static HashMap<String, String> appNameCahce = new HashMap<>();

    public static List<AppInfo> getAppInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for no extra data; applicationInfo, versionName and the version code are
        // still filled in.
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        List<AppInfo> appInfoList = new ArrayList<>();
        for (PackageInfo packageInfo : packageInfoList) {

            AppInfo appInfo = new AppInfo();
            String pakageName = packageInfo.packageName;
            appInfo.setPackageName(pakageName);
            // A cache hit skips loadLabel, which has to read the other app's resources.
            if(appNameCahce.containsKey(pakageName)) {
                appInfo.setAppName(appNameCahce.get(pakageName));
            } else {
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                appInfo.setAppName(appName);
                appNameCahce.put(pakageName, appName);
            }

            appInfo.setApplicationInfo(packageInfo.applicationInfo);
            appInfo.versionName = packageInfo.versionName;
            // From API 28 the long version code is used; older releases only offer the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appInfo.versionCode = packageInfo.getLongVersionCode();
            } else {
                appInfo.versionCode = packageInfo.versionCode;
            }
            appInfo.sourceDir = packageInfo.applicationInfo.sourceDir;
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            // The size is the length of the base APK file, turned into a readable string; a file
            // that cannot be read has length 0.
            appInfo.setApkSize(Formatter.formatFileSize(context, (new File(sourceDir)).length()));

            int flags = packageInfo.applicationInfo.flags;
            // Any package with FLAG_SYSTEM counts as a non-user app, including system apps that
            // were updated.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.setUserApp(false);
            } else {
                appInfo.setUserApp(true);
            }
            // 判断是否存在sd卡上
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                appInfo.setSD(true);
            } else {
                appInfo.setSD(false);
            }

            appInfoList.add(appInfo);

        }

        // save cache
        saveCache();
        return appInfoList;
    }

    final static String appNameCacheFilename = "appname.txt";
    /**
     * Writes one flat JSON object whose keys are package names and whose values are labels.
     */
    public static void saveCache() {
        JSONObject result = new JSONObject();
        for(Map.Entry<String, String> entry :appNameCahce.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        FileSaveHelper.saveTextToFile(result.toJSONString(), BaseGlobalSetting.getAppRootDir()+"appdata"+File.separator+appNameCacheFilename
        );
    }

    public static void loadCache() {
        // The file is read only while the map is empty; once any label is cached, later calls do
        // nothing.
        if(appNameCahce.isEmpty()) {
            String text = FileSaveHelper.getTextFileContent(BaseGlobalSetting.getAppRootDir()+"appdata"+File.separator+appNameCacheFilename);
            try {
                // Any failure, such as a missing file, bad JSON or a value that is not an object,
                // is swallowed, and entries already added are kept.
                JSONObject jsonObject =(JSONObject) JSON.parse(text);
                for(String key : jsonObject.keySet()) {
                    appNameCahce.put(key, jsonObject.getString(key));
                }
            }catch (Exception e) {

            }
        }
    }
}
