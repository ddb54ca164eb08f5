/*
 * Parser contract that takes a code's text content and returns an int code type.
 */
package com.obrora.commonbase.qrcodeparse;

public interface IInternalCodeParser {
    int parseCodeContent(String content);
}
