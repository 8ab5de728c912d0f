package com.renrimex.common.tools.cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The MD5 digest of the bytes as 32 lowercase hex digits, e.g. "900150983cd24fb0d6963f7d28e17f72"
     * for "abc".
     */
    public static String getMessageDigest(byte[] buffer) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
        byte[] md = digest.digest(buffer);
        char[] out = new char[md.length * 2];
        for (int i = 0; i < md.length; i++) {
            out[i * 2] = HEX[(md[i] >>> 4) & 0x0f];
            out[i * 2 + 1] = HEX[md[i] & 0x0f];
        }
        return new String(out);
    }
}
