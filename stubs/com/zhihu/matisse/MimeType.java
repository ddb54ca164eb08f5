package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Small stand-in for the Matisse picker library's MIME types (not served here); toString() gives
 * the MIME type string.
 */
public enum MimeType {
    /**
     * Only five of the library's types.
     */
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    MP4("video/mp4"),
    THREEGPP("video/3gpp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
