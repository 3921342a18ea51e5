/* Part of the stand-in campus server: reads the app's DES-encrypted parameters (DESUtil: DES/CBC/PKCS5Padding,
 * IV 1..8, URL-safe Base64), with either key the app uses; DES takes the first 8 bytes of a key. */
package com.zalmevex.stubs.server;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Des {
    private static final String[] KEYS = {"CHANGEME", "DES_KEY_PLACEHOLDER"};
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    private Des() {
    }

    /** The clear text, or null when the value is no DES text under either key. */
    static String decrypt(String value) {
        byte[] sealed;
        try {
            sealed = Base64.getUrlDecoder().decode(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (sealed.length == 0 || sealed.length % 8 != 0) {
            return null;
        }
        for (String key : KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"),
                        new IvParameterSpec(IV));
                String text = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(cipher.doFinal(sealed))).toString();
                if (!text.isEmpty() && text.chars().noneMatch(Character::isISOControl)) {
                    return text;
                }
            } catch (Exception wrongKey) {
                // try the other key
            }
        }
        return null;
    }
}
