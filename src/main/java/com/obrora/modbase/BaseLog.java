/*
 * Wraps Android logging. Debug-level output is dropped unless the app is a debug build, and long
 * messages are split into chunks so each Log call stays within a fixed length. The one-argument de
 * builds its tag from the caller's class, method and line.
 */
package com.obrora.modbase;

import android.util.Log;

import com.obrora.modbase.utils.ApplicationUtils;

import java.util.Locale;

public class BaseLog
{
    public static boolean isDebug()
    {
        return ApplicationUtils.isDebug(BaseApplication.getInstance());
    }
    public static void d(String tag,String msg )
    {
        if(isDebug())
        {
            di(tag,msg);
        }
    }
    public static void w(String tag,String msg )
    {
        Log.w(tag,msg);
    }
    public static void e(String tag,String msg )
    {
        ei(tag,msg);
    }

    public static void de(String tag,String msg)
    {
        if(isDebug())
        {
            ei(tag,msg);
        }
    }

    private static String generateTag()
    {
        // The fixed index 4 assumes exactly this call depth, so calling generateTag from anywhere
        // other than de(String) reports a different frame.
        StackTraceElement traceElement = Thread.currentThread().getStackTrace()[4];
        String className=traceElement.getClassName();
        className=className.substring(className.lastIndexOf(".")+1);
        String callSite=String.format(Locale.CHINA,"%s.%s(L:%d)",className,traceElement.getMethodName(),traceElement.getLineNumber());
        return callSite;
    }
    public static void de( String msg )
    {
        String tag=generateTag();
        Log.e(tag,msg);
    }

    public static void di(String tag, String msg)
    {
        // Each chunk may hold 2001 characters minus the tag length. For example, a 7-character tag
        // gives 1994-character chunks, so a 5000-character message is logged as 1994, 1994 and
        // 1012.
        int segmentSize = 3 * 667;
        int len = tag.length();
        int maxLen=segmentSize - len;
        long length = msg.length();
        // The test is strictly greater-than, so a message exactly maxLen long is logged in one
        // call.
        while (length > maxLen)
        {
            String logContent = msg.substring(0, maxLen);
            msg = msg.substring(maxLen);
            Log.d(tag, logContent);
            length = msg.length();
        }
        Log.d(tag, msg);
    }

    public static void ei(String tag, String msg)
    {
        // Uses the same splitting as di, but at error level.
        int segmentSize = 3 * 667;
        int len = tag.length();
        int maxLen=segmentSize - len;
        long length = msg.length();
        while (length > maxLen)
        {
            String logContent = msg.substring(0, maxLen);
            msg = msg.substring(maxLen);
            Log.e(tag, logContent);
            length = msg.length();
        }
        Log.e(tag, msg);
    }

}
