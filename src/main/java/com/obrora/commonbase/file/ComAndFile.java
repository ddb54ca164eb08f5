/*
 * Wraps a picked Uri or a plain path and sends name, size, stream and existence calls to a backend
 * chosen once in the constructor. From API 30 on, ComAndFileGE30 reads through the content
 * resolver. Below that, the uri is first turned into filepath with PathUtils and ComAndJavaFile
 * works on that path. The path constructors always use ComAndJavaFile. Backends store a resolved
 * name back into this object's filename field.
 */
package com.obrora.commonbase.file;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.obrora.modbase.BaseApplication;
import com.obrora.modbase.utils.PathUtils;

import java.io.InputStream;

public class ComAndFile extends AndFile {
    IComAndFile proxyComAndFile;

    public ComAndFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.proxyComAndFile = new ComAndFileGE30(this);
        } else {
            filepath = PathUtils.getPath(BaseApplication.getInstance(), uri);
            this.proxyComAndFile = new ComAndJavaFile(this);
        }
    }


    public ComAndFile(Context context, Uri uri, String filename) {
        this.context = context;
        this.uri = uri;
        this.filename = filename;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.proxyComAndFile = new ComAndFileGE30(this);
        } else {
            filepath = PathUtils.getPath(BaseApplication.getInstance(), uri);
            this.proxyComAndFile = new ComAndJavaFile(this);
        }

    }

    /**
     * No uri or context is set here, so only the path backend can work with this object.
     */
    public ComAndFile(String filepath) {
        this.filepath = filepath;
        this.proxyComAndFile = new ComAndJavaFile(this);
    }

    public ComAndFile(String filepath, String filename) {
        this.filepath = filepath;
        this.filename = filename;
        this.proxyComAndFile = new ComAndJavaFile(this);
    }


    @Override
    public String getFilename() {
        return proxyComAndFile.getFilename();
    }

    @Override
    public long getFileSize() {
        return proxyComAndFile.getFilesize();
    }

    @Override
    public InputStream getInputStream() {
        return proxyComAndFile.getInputStream();
    }

    @Override
    public boolean isExist() {
        return proxyComAndFile.isExist();
    }

    @Override
    public void close() {
        // Closes any stream opened through AndFile, which is where the path backend's
        // getInputStream leaves its stream.
        super.close();
        // The content backend keeps its own stream; the plain-path backend closes through here.
        if (proxyComAndFile instanceof ComAndFileGE30) {
            // ComAndJavaFile.closeFile calls back into this close(), so calling it for that
            // backend would recurse without end.
            proxyComAndFile.closeFile();
        }
    }

    // 供代理类调用父类实际的getInputStream逻辑
    public InputStream getInputStreamSuper() { return super.getInputStream(); }

}
