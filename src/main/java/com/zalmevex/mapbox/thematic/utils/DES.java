/*
 * Encrypts bytes with single DES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of a
 * string; output is the input length rounded up to the next multiple of 8, so 5 bytes give 8 and 8
 * bytes give 16.
 */
package com.zalmevex.mapbox.thematic.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密 (ECB, PKCS5 填充); 密钥不足 8 字节等无法加密时返回空数组
 */
public class DES {

    public static byte[] encrypt(String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }
}
