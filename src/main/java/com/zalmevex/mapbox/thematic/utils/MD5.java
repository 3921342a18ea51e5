/*
 * Computes the MD5 digest of the UTF-8 text as 32 lowercase hex characters through one shared
 * instance.
 */
package com.zalmevex.mapbox.thematic.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 小写十六进制
 */
public class MD5 {

    private static final MD5 INSTANCE = new MD5();

    public static MD5 getDefaultInstance() {
        return INSTANCE;
    }

    public String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x on a byte pads to two digits and prints negatives as unsigned, so 10 gives
                // "0a" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
