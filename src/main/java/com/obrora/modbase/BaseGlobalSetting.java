/*
 * Holds app-wide settings: an app name that gets a debug suffix in debug builds, and the external
 * files directory with a .cache subdirectory beneath it, each created on demand.
 */
package com.obrora.modbase;

import android.util.Log;

import com.obrora.modbase.utils.ApplicationUtils;

import java.io.File;

public class BaseGlobalSetting
{

    public static String APPNAME="oneenough";

    static final String TAG="BaseGlobalSetting";

    static {
        // Runs once when the class loads, so BaseApplication must already have an instance by
        // then.
        if(ApplicationUtils.isDebug(BaseApplication.getInstance()))
        {
            APPNAME=APPNAME+"debug";
        }
    }

    public static String getAppRootDir()
    {
        String str = BaseApplication.getInstance().getExternalFilesDir(null) + "/";
        File dir = new File(str);
        if (!dir.exists())
        {
            boolean ret=dir.mkdirs();
            // A failed mkdirs is only logged, and the path is returned either way.
            if(!ret)
            {
                BaseLog.e(TAG,"mkdirs failed");
            }
        }
        return str;
    }
    public static String getAppCachePath()
    {
        String str = getAppRootDir() + ".cache/";
        File dir = new File(str);
        if (!dir.exists())
        {
            boolean ret=dir.mkdirs();
            if(!ret)
            {
                Log.e("getAppCachePath"," mkdirs failed");
            }
        }
        return str;
    }

}
