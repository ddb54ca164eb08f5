/*
 * Shortens paths for display by replacing every occurrence of the external storage root, read once
 * at class load, with /sdcard.
 */
package com.obrora.commonbase;

import android.os.Environment;

public class DirUtils {
    final static String sdcardRootDirname = Environment.getExternalStorageDirectory().getAbsolutePath();
    final static String sdcardFriendName = "/sdcard";
    public static String getDirNameWithSdcard(String srcDirname){
        return srcDirname.replace(sdcardRootDirname, sdcardFriendName);
    }
}
