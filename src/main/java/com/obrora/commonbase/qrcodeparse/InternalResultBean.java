/*
 * Holds an integer code type together with its content string; the constructor sets both.
 */
package com.obrora.commonbase.qrcodeparse;

public class InternalResultBean {
    public int codeType;
    public String content;

    public InternalResultBean(int codeType, String content) {
        this.codeType = codeType;
        this.content = content;
    }
}
