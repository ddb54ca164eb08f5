/*
 * Holds the string identifiers that Flutter and native code share to route calls. Each value
 * equals its field name except the toast and feedback ids.
 */
package com.obrora.flutterbase;

/**
 * 所有的MethodID常量
 */

public class ChannelConstants {
    // 用于定位传递原生Native交互
    public static final String CID_Toast = "fluttertoast";
    public static final String CID_OpenFeedback = "OpenFeedback";

    /**
     * Unlike the two entries above, these fields are not final, so any code can reassign them at
     * run time.
     */
    public static String CID_AppInfoTools = "CID_AppInfoTools";
    public static String CID_ClearCache = "CID_ClearCache";
    public static String CID_Common = "CID_Common";
    public static String CID_CameraView = "CID_CameraView";
    public static String CID_PicTools = "CID_PicTools";
    public static String CID_Audiotool = "CID_Audiotool";
    public static String CID_DocTools = "CID_DocTools";
    public static String CID_PdfUtils = "CID_PdfUtils";
    public static String CID_GifTools = "CID_GifTools";
    public static String CID_VideoPlayer = "CID_VideoPlayer";
    public static String CID_DevTools = "CID_DevTools";
    public static String CID_Texttool = "CID_Texttool";
    public static String CID_ScreenShotFun = "CID_ScreenShotFun";
    public static String CID_ScreenShot = "CID_ScreenShot";
    public static String CID_SelectFile = "CID_SelectFile";

    /**
     * Same string as DataExportCallHandler.CID_DataExport.
     */
    public static String CID_DataExport = "CID_DataExport";
    public static String CID_QrCodeTools = "CID_QrCodeTools";

    /**
     * CommonCallHandler compares call.method against this value, so it also serves as a method
     * name.
     */
    public static String CID_MoveAppToBack = "CID_MoveAppToBack";

    public static String CID_OnPrivacyConfirm = "CID_OnPrivacyConfirm";
    public static String CID_QrCodeScan = "CID_QrCodeScan";

    public static final String CID_GotoScore = "CID_GotoScore";

    public static String CID_Sensor = "CID_Sensor";

    public static String CID_Permission = "CID_Permission";


}
