/*
 * Hashes text or bytes with MD5 and renders the 16-byte digest as 32 lower-case hex digits.
 */
package com.privetix.util.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits.
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    public static String getMD5(String text) {
        return getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMD5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // Masking turns the signed byte into 0 to 255, so each byte gives exactly two
                // digits: -1 becomes 255, shown as "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
