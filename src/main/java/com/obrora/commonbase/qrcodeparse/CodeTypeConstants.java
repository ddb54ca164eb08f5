/*
 * Integer code-type constants for QR code content, with CT_NONE kept apart as -1.
 */
package com.obrora.commonbase.qrcodeparse;

public class CodeTypeConstants {
    public static final int CT_NONE = -1;
    public static final int CT_WifiTransferSend = 1;
    public static final int CT_WifiTransferRecv = 2;
}
