/*
 * Read-side contract for a file: size, existence, name, an input stream and closing.
 */
package com.obrora.commonbase.file;

import java.io.InputStream;

public interface IComAndFile {

    long getFilesize();

    InputStream getInputStream();

    boolean isExist();

    String getFilename();

    void closeFile();

}
