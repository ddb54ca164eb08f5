package com.obrora.commonbase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    /**
     * Digest of data with the named algorithm ("MD5", "SHA1", "SHA256"...); null for empty data
     * or an unknown algorithm.
     */
    public static byte[] hashTemplate(byte[] data, String algorithm) {
        // Empty input gives null, not the digest of zero bytes, so callers must check for null.
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            // A new MessageDigest on each call, so callers on different threads share no state.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return md.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
