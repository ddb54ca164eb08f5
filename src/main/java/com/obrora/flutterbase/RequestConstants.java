/*
 * Request codes that route each picker's result back to its handler through the manager. They must
 * stay distinct because the manager is keyed on them.
 */
package com.obrora.flutterbase;

public class RequestConstants
{
    public static final int REQUEST_SELECT_PDF = 100000;
    public static final int REQUEST_IMAGE = 100001;
    public static final int REQUEST_SELECTPICZIP = 100002;
    public static final int REQUEST_VIDEOFILE = 100003;
    public static final int REQUEST_GIF = 100004;
}
