/*
 * Picks a MIME type from the text after a file name's last dot, compared lower-cased against a
 * fixed set of extensions; anything unlisted gets the generic application/octet-stream type.
 * Several extensions share one type, such as xls and xlsx, or the members of the image and audio
 * wildcard groups.
 */
package com.obrora.modbase.utils;

import java.util.Locale;

/**
 * @Description : 文件的类型
 */
public class FileMimeTypeUtils {
    private final static String DATA_TYPE_AUDIO = "audio/*";
    private final static String DATA_TYPE_VIDEO = "video/*";
    private final static String DATA_TYPE_APK = "application/vnd.android.package-archive";
    private final static String DATA_TYPE_TXT = "text/plain";
    private final static String DATA_TYPE_HTML = "text/html";
    private final static String DATA_TYPE_IMAGE = "image/*";
    private final static String DATA_TYPE_PPT = "application/vnd.ms-powerpoint";
    private final static String DATA_TYPE_EXCEL = "application/vnd.ms-excel";
    private final static String DATA_TYPE_WORD = "application/msword";
    private final static String DATA_TYPE_PDF = "application/pdf";
    private final static String DATA_TYPE_CHM = "application/x-chm";
    private final static String DATA_TYPE_ALL = "application/octet-stream";

    public static String getFileMimeType(String name) {
        String dataType ;
        // With no dot, lastIndexOf gives -1, so the whole name is taken as the extension and
        // "notes" maps to the generic type; "a.tar.gz" yields "gz", a trailing dot yields an empty
        // extension, and a null name throws NullPointerException.
        String end = name.substring(name.lastIndexOf(".") + 1,	name.length());
        // Lower-cased without the device language's rules, so "GIF" gives "gif" in Turkish too.
        String fileType = end.toLowerCase(Locale.ROOT);
        if (fileType.equals("m4a") || fileType.equals("mp3") || fileType.equals("mid") || fileType.equals("xmf")
                || fileType.equals("ogg") || fileType.equals("wav")) {
            dataType = DATA_TYPE_AUDIO;
        } else if (fileType.equals("3gp") || fileType.equals("mp4")) {
            dataType = DATA_TYPE_VIDEO;
        } else if (fileType.equals("jpg") || fileType.equals("gif") || fileType.equals("png")
                || fileType.equals("jpeg") || fileType.equals("bmp")) {
            dataType = DATA_TYPE_IMAGE;
        } else if (fileType.equals("apk")) {
            dataType = DATA_TYPE_APK;
        } else if (fileType.equals("html") || fileType.equals("htm")) {
            dataType = DATA_TYPE_HTML;
        } else if (fileType.equals("ppt")) {
            dataType = DATA_TYPE_PPT;
        } else if (fileType.equals("xls")) {
            dataType = DATA_TYPE_EXCEL;
        }else if (fileType.equals("xlsx")) {
            dataType = DATA_TYPE_EXCEL;
        } else if (fileType.equals("doc") ) {
            dataType = DATA_TYPE_WORD;
        }else if (fileType.equals("pdf")) {
            dataType = DATA_TYPE_PDF;
        }else if (fileType.equals("chm")) {
            dataType = DATA_TYPE_CHM;
        }else if (fileType.equals("txt")) {
            dataType = DATA_TYPE_TXT;
        }else {
            // Fallback for every extension not matched above, e.g. "zip".
            dataType = DATA_TYPE_ALL;
        }
        return dataType;
}

}
