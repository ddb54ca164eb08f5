/*
 * Reads raw resources and asset files fully into memory, as bytes or as a UTF-8 string. Each
 * method drains its stream into a ByteArrayOutputStream in fixed-size chunks until read returns
 * -1, then converts the collected bytes once. Read failures are swallowed: the byte readers return
 * null and the string reader returns an empty string.
 */
package com.obrora.commonbase;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetRawUtils {
    /**
     * The resource is opened before the try, so an unknown resId throws
     * Resources.NotFoundException to the caller instead of returning null; only failures while
     * reading give null.
     */
    public static byte[] readRawToBuffer(Context context,int resId) {
        byte[] buffer = null ;
        InputStream inputStream = context.getResources().openRawResource(resId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] b = new byte[128];
        int len = -1;
        try {
            while ((len = inputStream.read(b)) != -1) {
                // Only len bytes are copied, so a final partial chunk adds no stale bytes from
                // earlier reads.
                byteArrayOutputStream.write(b, 0, len);
            }
            buffer = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            buffer = null ;
        } finally {
            // Both streams are closed in finally, so the resource stream is released even when
            // reading fails; close errors are only printed.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }
    /**
     * The bytes are collected first and decoded once as UTF-8 (Android's default charset), so a
     * multibyte character split across a 4096-byte read stays whole. Returns an empty string on
     * failure.
     */
    public static String readStringInAssets(Context context,String path) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream strBufffer = new ByteArrayOutputStream();
            int bufferSize = 1024*4 ;
            byte[] buffer = new byte[bufferSize] ;
            int len = -1 ;
            while (( len = in.read(buffer)) != -1){
                strBufffer.write(buffer, 0, len);
            }
            in.close();
            return strBufffer.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "" ;
    }
    /**
     * buffer keeps its initial null when the asset cannot be opened or read, so callers must check
     * for null.
     */
    public static byte[] readAssetsToBuffer(Context context,String filename) {
        byte[] buffer = null ;
        try {
            byte[] b = new byte[128];
            InputStream in = context.getAssets().open(filename);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, len);
            }
            in.close();
            buffer = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
